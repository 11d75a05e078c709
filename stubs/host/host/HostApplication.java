package host;

import android.content.SharedPreferences;
import android.os.Looper;

import com.zenroro.club.sv.LoveClubApplication;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part before the app starts: the backend stand-in runs on this machine, over a copy of
 * stubs/data, and the saved server config points the app at it, as an earlier fetch would have
 * left it. Then LoveClubApplication starts as on a device.
 */
public class HostApplication extends LoveClubApplication {
    public static BackendServer backend;
    public static File data;

    @Override
    public void onCreate() {
        try {
            // The data is copied anew for each start, so a test may change its copy.
            if (data == null) {
                data = Files.createTempDirectory("backend").toFile();
            }
            Path from = new File("stubs/data").toPath();
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path to = data.toPath().resolve(from.relativize(file).toString());
                    if (!Files.isDirectory(to)) {
                        Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            if (backend == null) {
                // The config host of ServerConfig is named in stubs/hosts and listens on port 443.
                backend = BackendServer.start(data, 0, 443);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SharedPreferences.Editor config = getSharedPreferences("server_config_file", MODE_PRIVATE).edit();
        for (String key : new String[]{"http", "https", "upload", "gift", "room_msg"}) {
            config.putString(key, backend.getAddress());
        }
        config.putString("image", backend.getAddress() + "/").putString("news", backend.getAddress() + "/news/?").commit();
        super.onCreate();
    }

    /**
     * Lets the main looper run for that long, with time for the backend's answers to come.
     */
    public static void letTimePass(long millis) throws InterruptedException {
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    /**
     * Stores the version seen last; with a uid, saves the session of that user of the data (a
     * wrong token for a negative uid).
     */
    public static void saveState(int versionCode, int uid) throws IOException {
        getInstance().getSharedPreferences("version_sp", MODE_PRIVATE).edit().putInt("versioncode", versionCode).commit();
        for (String line : Files.readAllLines(new File(data, "users.tsv").toPath())) {
            String[] row = line.split("\t");
            if (row[0].equals(String.valueOf(Math.abs(uid)))) {
                getInstance().getSharedPreferences("login_session", MODE_PRIVATE).edit().putInt("uid", Math.abs(uid))
                        .putString("token", uid > 0 ? row[1] : "wrong").putInt("gender", Integer.parseInt(row[3])).commit();
            }
        }
    }
}
