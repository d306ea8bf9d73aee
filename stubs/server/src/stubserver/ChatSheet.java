/*
 * Stand-in for the app's back-end servers, for tests only: builds the chat-bot sheet
 * (Chatlist.xls, a BIFF workbook read by jxl in ui/chatbot/ChatBoatFragment) from
 * stubs/server/chatlist.json. run.sh runs it at start; the server then serves the file.
 * Args: <chatlist.json> <output .xls>.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ChatSheet {

    public static void main(String[] args) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        JsonArray rows = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("rows");
        WritableWorkbook book = Workbook.createWorkbook(new File(args[1]));
        WritableSheet sheet = book.createSheet("Chatlist", 0);
        for (int r = 0; r < rows.size(); r++) {
            JsonArray row = rows.get(r).getAsJsonArray();
            for (int c = 0; c < row.size(); c++) {
                JsonElement cell = row.get(c);
                sheet.addCell(new Label(c, r, cell.getAsString()));
            }
        }
        book.write();
        book.close();
        System.out.println("ChatSheet: " + rows.size() + " rows -> " + args[1]);
    }
}
