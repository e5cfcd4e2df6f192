// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Invoice upload (票据上传): looking up a reimbursement form by its number, and adding the scanned
 * invoices to it. Data: stubserver/invoice.json (the forms and their owners), loaded once per {@link Data}
 * into memo("invoice"), where the uploaded invoices are kept per form: invoices{bno: [invoice...]}.
 */
public class InvoiceEndpoints {

    public static final String RESOURCE = "stubserver/invoice.json";

    public static void install(Map<String, Endpoint> routes) {
        routes.put("finance/receiptsQuery", InvoiceEndpoints::receiptsQuery);
        routes.put("finance/invoiceUpload", InvoiceEndpoints::invoiceUpload);
    }

    /** The invoice state of this server: {forms (invoice.json), invoices{}}. */
    static synchronized JsonObject state(Data data) throws IOException {
        JsonObject st = data.memo("invoice");
        if (!st.has("forms")) {
            InputStream in = InvoiceEndpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                st.add("forms", JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("reimbursements"));
            }
            st.add("invoices", new JsonObject());
        }
        return st;
    }

    /** The session user's form with this number; Fail 201 for an unknown number or another user's form. */
    static JsonObject form(Call call, String number) throws Exception {
        String userId = call.userId();
        for (JsonElement e : state(call.data()).getAsJsonArray("forms")) {
            JsonObject f = e.getAsJsonObject();
            if (Data.text(f, "bno").equalsIgnoreCase(number.trim()) && Data.text(f, "owner").equalsIgnoreCase(userId)) {
                return f;
            }
        }
        throw new Fail(Fail.REFUSED, "报销单号不存在: " + number);
    }

    /** TicketInfoBean{bno, type, gsdm, sqr, bxje, sqrq, bxsy} of the number sent; sqr is the owner's name. */
    static Object receiptsQuery(Call call) throws Exception {
        JsonObject f = form(call, call.str("number", ""));
        JsonObject bean = new JsonObject();
        bean.addProperty("bno", Data.text(f, "bno"));
        bean.addProperty("type", Data.text(f, "type"));
        bean.addProperty("gsdm", Data.text(f, "gsdm"));
        bean.addProperty("sqr", Data.text(call.user(), "userName"));
        bean.addProperty("bxje", Data.text(f, "bxje"));
        bean.addProperty("sqrq", Data.text(f, "sqrq"));
        bean.addProperty("bxsy", Data.text(f, "bxsy"));
        return bean;
    }

    /**
     * Adds invoiceList [{kpsj, fpxm, fph, je, sl, se, hj, zt}] to the form named by number; Fail 201 when the
     * list is empty or count differs from its length.
     */
    static Object invoiceUpload(Call call) throws Exception {
        JsonObject f = form(call, call.str("number", ""));
        JsonElement list = call.params().get("invoiceList");
        if (list != null && list.isJsonPrimitive()) {
            list = JsonParser.parseString(list.getAsString());
        }
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Fail(Fail.REFUSED, "发票列表不能为空");
        }
        JsonArray invoices = list.getAsJsonArray();
        if (call.num("count") != invoices.size()) {
            throw new Fail(Fail.REFUSED, "发票数量不符");
        }
        JsonObject kept = state(call.data()).getAsJsonObject("invoices");
        String bno = Data.text(f, "bno");
        if (!kept.has(bno)) {
            kept.add(bno, new JsonArray());
        }
        kept.getAsJsonArray(bno).addAll(invoices);
        call.setMessage("上传成功，共" + invoices.size() + "张发票");
        return null;
    }
}
