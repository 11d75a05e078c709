/*
 * One skill from the server. sid is what NewLikeSkillAdapter compares to mark the selection, and
 * name is its label.
 */
package com.zenroro.club.sv.bean;

public class Skill {
    private int sid;
    private String name;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
