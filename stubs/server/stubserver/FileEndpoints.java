// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's log upload (CrashHandler at each start): one zipped log file per call, sent as JSON
 * {userId, lgParam, logFileInfo:"{file: base64 of the zip, fileType: "1" crash | "2" action}"}.
 * It runs before login, so it needs no session; userId is the stored account or "-1".
 * Each file is kept in stored("logFiles") as {userId, fileType, name, size}: the name and unpacked
 * size of the zip's entry.
 */
public class FileEndpoints {

    public static void install(Map<String, Endpoint> routes) {
        routes.put("file/uploadfile", FileEndpoints::uploadFile);
    }

    /** Keeps the file; Fail 201 when the type is unknown or the file is not a zip with one entry. */
    static Object uploadFile(Call call) throws Fail {
        JsonObject info = call.obj("logFileInfo");
        String fileType = info == null ? "" : Data.text(info, "fileType");
        if (!"1".equals(fileType) && !"2".equals(fileType)) {
            throw new Fail(Fail.REFUSED, "日志类型错误");
        }
        String name;
        long size = 0;
        try {
            byte[] zip = Base64.getMimeDecoder().decode(Data.text(info, "file"));
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                ZipEntry entry = in.getNextEntry();
                if (entry == null) {
                    throw new IOException("no entry");
                }
                name = entry.getName();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    size += n;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new Fail(Fail.REFUSED, "日志文件无法解压");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.str("userId", "-1"));
        record.addProperty("fileType", fileType);
        record.addProperty("name", name);
        record.addProperty("size", size);
        call.data().stored("logFiles").add(record);
        return null;
    }
}
