/*
 * Answer whose data is the skill list itself; it stays null when the JSON has no data.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.Skill;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class SkillResponse extends HttpBaseResponse {
    private List<Skill> data;

    public List<Skill> getData() {
        return data;
    }
}
