// Part of the backend stand-in (see BackendServer), not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What Home loads after login: the role list, the business authority, the brand and area pickers' trees
 * and the business help texts. All need a live session.
 */
public class HomeEndpoints {

    public static void install(Map<String, Endpoint> routes) {
        routes.put("memacct/getRolelist", HomeEndpoints::getRolelist);
        routes.put("business/getAuthority", HomeEndpoints::getAuthority);
        routes.put("business/getBrandList", HomeEndpoints::getBrandList);
        routes.put("business/getAreaList", HomeEndpoints::getAreaList);
        routes.put("business/getBusinessHelpInfo", HomeEndpoints::getBusinessHelpInfo);
    }

    /** RolelistInfo{roleList}: the user's role codes joined with ",". */
    static Object getRolelist(Call call) throws Fail {
        StringBuilder roles = new StringBuilder();
        for (JsonElement r : call.user().getAsJsonArray("roles")) {
            if (roles.length() > 0) {
                roles.append(',');
            }
            roles.append(r.getAsString());
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("roleList", roles.toString());
        return bean;
    }

    /** BusinessAuthority{brandCode, area{areaCode, areaPid}} from the user's authority. */
    static Object getAuthority(Call call) throws Fail {
        JsonObject auth = call.user().getAsJsonObject("authority");
        if (auth == null) {
            throw new Fail(Fail.REFUSED, "没有商务权限");
        }
        JsonObject area = new JsonObject();
        area.addProperty("areaCode", Data.text(auth, "areaCode"));
        area.addProperty("areaPid", Data.text(auth, "areaPid"));
        JsonObject bean = new JsonObject();
        bean.addProperty("brandCode", Data.text(auth, "brandCode"));
        bean.add("area", area);
        return bean;
    }

    /**
     * BrandInfo{brandList}: the brand tree flattened, root first, one entry per node with children
     * {brandCode, brandAbbreviation, brandParentCode, brandChild[{brandCode, brandAbbreviation, brandIndex}]}.
     * A user whose authority is one brand sees only that brand under the root.
     */
    static Object getBrandList(Call call) throws Fail {
        JsonObject user = call.user();
        JsonObject root = call.data().section("brands");
        String own = user.has("authority") ? Data.text(user.getAsJsonObject("authority"), "brandCode") : "";
        JsonArray list = new JsonArray();
        JsonArray top = new JsonArray();
        for (JsonElement b : Data.children(root)) {
            if (own.isEmpty() || own.equals(Data.text(root, "code")) || own.equals(Data.text(b.getAsJsonObject(), "code"))) {
                top.add(b);
            }
        }
        list.add(entry("brand", root, "", top));
        for (JsonElement b : top) {
            flatten("brand", b.getAsJsonObject(), Data.text(root, "code"), list, null);
        }
        JsonObject bean = new JsonObject();
        bean.add("brandList", list);
        return bean;
    }

    /**
     * AreaInfoBean{areaList}: the area tree flattened, root first, one entry per node with children
     * {areaCode, areaAbbreviation, areaParentCode, areaChild[{areaCode, areaAbbreviation, areaIndex}]}.
     * With a brand other than the root brand, only networks (leaves) that carry that brand (or the brand of
     * that series) are listed.
     */
    static Object getAreaList(Call call) throws Fail {
        call.user();
        JsonObject brands = call.data().section("brands");
        String brand = call.str("brand", "");
        String top = null;
        if (!brand.isEmpty() && !brand.equals(Data.text(brands, "code"))) {
            top = brand;
            String parent = Data.parentCode(brands, top);
            while (parent != null && !parent.isEmpty() && !parent.equals(Data.text(brands, "code"))) {
                top = parent;
                parent = Data.parentCode(brands, top);
            }
        }
        JsonArray list = new JsonArray();
        flatten("area", call.data().section("areas"), "", list, top);
        JsonObject bean = new JsonObject();
        bean.add("areaList", list);
        return bean;
    }

    /** Adds an entry for node (if it has children) and for each descendant with children. */
    private static void flatten(String kind, JsonObject node, String parentCode, JsonArray out, String leafBrand) {
        if (!node.has("children")) {
            return;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement c : Data.children(node)) {
            JsonObject child = c.getAsJsonObject();
            if (leafBrand == null || child.has("children") || carries(child, leafBrand)) {
                kept.add(child);
            }
        }
        out.add(entry(kind, node, parentCode, kept));
        for (JsonElement c : kept) {
            flatten(kind, c.getAsJsonObject(), Data.text(node, "code"), out, leafBrand);
        }
    }

    private static boolean carries(JsonObject leaf, String brand) {
        JsonArray brands = leaf.getAsJsonArray("brands");
        if (brands == null) {
            return true;
        }
        for (JsonElement b : brands) {
            if (brand.equals(b.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject entry(String kind, JsonObject node, String parentCode, JsonArray children) {
        JsonObject e = new JsonObject();
        e.addProperty(kind + "Code", Data.text(node, "code"));
        e.addProperty(kind + "Abbreviation", Data.text(node, "name"));
        e.addProperty(kind + "ParentCode", parentCode);
        JsonArray kids = new JsonArray();
        int index = 1;
        for (JsonElement c : children) {
            JsonObject k = new JsonObject();
            k.addProperty(kind + "Code", Data.text(c.getAsJsonObject(), "code"));
            k.addProperty(kind + "Abbreviation", Data.text(c.getAsJsonObject(), "name"));
            k.addProperty(kind + "Index", index++);
            kids.add(k);
        }
        e.add(kind + "Child", kids);
        return e;
    }

    /** BussinessHelpBean{array[{helpInfo}]}: the help texts of businessHelp[type]. */
    static Object getBusinessHelpInfo(Call call) throws Fail {
        call.user();
        JsonObject help = call.data().section("businessHelp");
        String type = call.str("type", "");
        JsonArray array = new JsonArray();
        if (help != null && help.has(type)) {
            for (JsonElement t : help.getAsJsonArray(type)) {
                JsonObject o = new JsonObject();
                o.addProperty("helpInfo", t.getAsString());
                array.add(o);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("array", array);
        return bean;
    }
}
