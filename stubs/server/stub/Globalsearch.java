/*
 * Stand-in handlers for the search backend of plugin.globalsearch (README, "Stand-ins"): the
 * whole-site search, the detail lookup by type and id, the category counts, the favourites sync
 * and the article pages, all answered from the data sets in stubs/server/data.
 */
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Globalsearch {

    private Globalsearch() {
    }

    /** Search groups: label, data set, searched fields, then pairs of doc field and item field. */
    private static final String[][] GROUPS = {
        {"疾病", "diseases", "hdf_jb_name", "jb_name_ik", "hdf_jb_name", "jb_sublei_ik", "hdf_jb_sublei", "jb_lei1_ik", "hdf_jb_lei1"},
        {"药品", "drugs", "m_name|m_tongyongming", "m_name_ik", "m_name", "m_usage_ik", "m_usage", "m_tongyongming_ik", "m_tongyongming",
            "m_jiage_ik", "m_jiage", "m_yaoli_ik", "m_yaoli", "m_usagetype_1_ik", "m_usagetype_1", "m_ypid_s", "m_ypid"},
        {"中药药材", "herbs", "name|othername|efficacy", "zy_name_ik", "name", "zy_efficacy_ik", "efficacy"},
        {"中药方剂", "formulas", "name", "fj_name_ik", "name", "fj_efficacy_ik", "efficacy", "fj_composition_ik", "composition", "fj_type_ik", "type"},
        {"医院", "hospitals", "hdf_yy_name|hdf_yy_tese", "yy_name_ik", "hdf_yy_name", "yy_diqu_ik", "hdf_yy_diqu", "yy_fendiqu_ik", "hdf_yy_fendiqu",
            "yy_tese_ik", "hdf_yy_tese", "yy_dianhua_ik", "hdf_yy_dianhua", "yy_dizhi_ik", "hdf_yy_dizhi"},
        {"大夫", "doctors", "hdf_name|hdf_shanchang", "df_name_ik", "hdf_name", "df_yyname_ik", "hdf_yyname", "df_shanchang_ik", "hdf_shanchang",
            "df_keshi_ik", "hdf_keshi", "df_zhicheng_ik", "hdf_zhicheng", "df_diqu_ik", "hdf_diqu"},
        {"病症", "symptoms", "zz_name", "zz_name_ik", "zz_name", "zz_gaishu_ik", "zz_gaishu", "zz_bw1_ik", "zz_bw1", "zz_ks_ikmult", "ks"},
        {"健康资讯", "articles", "hc_name", "jkzx_name_ik", "hc_name", "jkzx_type_ik", "index_sort"},
        {"健康食谱", "foods", "name|efficacy", "jksp_name_ik", "name", "jksp_efficacy_ik", "efficacy", "jksp_attention_ik", "attention"},
        {"养生食谱", "diets", "title", "yssp_title_ik", "title", "yssp_type_ik", "type", "yssp_type1_ik", "type1", "yssp_content_ik", "content"},
        {"急救", "firstaid", "title", "jijiu_name_ik", "title", "jijiu_type_ik", "type", "jijiu_type1_ik", "type1", "jijiu_content_ik", "content"},
        {"wiki", "wiki", "wiki_name_ik", "wiki_name_ik", "wiki_name_ik", "wiki_brief_ik", "wiki_brief_ik"},
    };

    /** Detail types of get_detail_by_id and their data sets. */
    private static final Map<String, String> DETAIL_SETS = new LinkedHashMap<>();

    static {
        String[] pairs = {"yaoping", "drugs", "jijiu", "firstaid", "yaoji", "formulas", "yaocai", "herbs", "daifu", "doctors",
            "yangsheng", "diets", "wiki", "wiki", "yiyuan", "hospitals", "zhengzhuang", "symptoms", "shiping", "foods", "baike", "articles"};
        for (int i = 0; i < pairs.length; i += 2) {
            DETAIL_SETS.put(pairs[i], pairs[i + 1]);
        }
    }

    /** Category counts ([{n, s}]): mod (and "by"), data set, grouped field, then pairs of parameter and filter field. */
    private static final String[][] COUNTS = {
        {"crudedrugs_one", "herbs", "type"}, {"agentia_one", "formulas", "type"},
        {"diet_one", "diets", "type", "type1", "=type1"}, {"diet_two1", "diets", "title", "type", "=type"},
        {"symptom_one:ks", "symptoms", "ks"}, {"symptom_one:bw", "symptoms", "zz_bw1"}, {"symptom_one:zm", "symptoms", "zz_name"},
        {"symptom_one:common", "symptoms", "zz_name"}, {"symptom_two:ks", "symptoms", "zz_name", "name", "ks"},
        {"symptom_two:bw", "symptoms", "zz_bw2", "name", "zz_bw1"}, {"symptom_two:common", "symptoms", "zz_name", "name", "zz_name"},
        {"health_one", "foods", "type1"}, {"healthency_one", "articles", "index_sort"}, {"healthency_two", "articles", "hc_name", "type", "index_sort"},
        {"yy_province", "hospitals", "hdf_yy_diqu"}, {"yy_city", "hospitals", "hdf_yy_fendiqu", "province", "hdf_yy_diqu"},
        {"jb_first", "diseases", "hdf_jb_lei1"}, {"jb_second", "diseases", "hdf_jb_lei2", "lei1", "=hdf_jb_lei1"},
        {"jb_third", "diseases", "hdf_jb_sublei", "lei1", "=hdf_jb_lei1", "lei2", "=hdf_jb_lei2"},
        {"ks_first", "departments", "hdf_ks0_lei"}, {"yaodian_one_class", "drugs", "m_usagetype_1"}, {"care_class", "drugs", "m_yibao"},
    };

    public static String indexSearch(StubServer.Request r) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String[] g : GROUPS) {
            List<Map<String, Object>> docs = new ArrayList<>();
            for (Map<String, Object> item : StubServer.select(g[1], Map.<String, Object>of("q", g[2]), r)) {
                if (docs.size() == 5 || r.param("q") == null || r.param("q").isEmpty()) {
                    break;
                }
                Map<String, Object> doc = new LinkedHashMap<>();
                doc.put("id", item.get("id"));
                doc.put("searchid_s", item.get("id"));
                doc.put("bigcat_s", g[0]);
                for (int i = 3; i + 1 < g.length; i += 2) {
                    doc.put(g[i], item.getOrDefault(g[i + 1], ""));
                }
                docs.add(doc);
            }
            if (!docs.isEmpty()) {
                groups.add(Map.of("groupValue", g[0], "doclist", Map.of("numFound", docs.size(), "docs", docs)));
            }
        }
        return StubServer.GSON.toJson(groups.isEmpty()
                ? Map.of("code", "2", "msg", "noresult", "data", groups)
                : Map.of("code", "1", "msg", "ok", "data", groups));
    }

    public static String detail(StubServer.Request r) {
        String set = DETAIL_SETS.get(r.param("type"));
        List<Map<String, Object>> hit = set == null ? List.of() : StubServer.select(set, Map.<String, Object>of("id", "=id"), r);
        return StubServer.GSON.toJson(hit.isEmpty() ? Map.of("code", "104", "data", "") : Map.of("code", "101", "data", hit.get(0)));
    }

    public static String counts(StubServer.Request r) {
        String mod = r.param("mod") + (r.param("by") == null ? "" : ":" + r.param("by"));
        for (String[] c : COUNTS) {
            if (!c[0].equals(mod)) {
                continue;
            }
            Map<String, Object> filter = new LinkedHashMap<>();
            for (int i = 3; i + 1 < c.length; i += 2) {
                filter.put(c[i], c[i + 1]);
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> item : StubServer.select(c[1], filter, r)) {
                counts.merge(String.valueOf(item.getOrDefault(c[2], "")), 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            counts.forEach((n, s) -> out.add(Map.of("n", n, "s", String.valueOf(s))));
            return out.isEmpty() ? "noresult" : StubServer.GSON.toJson(out);
        }
        return "noresult";
    }

    /** favor_sync: keeps the ids of one kind of favourites of a user. */
    public static String favorSync(StubServer.Request r) {
        List<Map<String, Object>> favorites = StubServer.set("favorites");
        synchronized (favorites) {
            favorites.removeIf(f -> r.param("uid").equals(f.get("uid")) && r.param("flag").equals(f.get("flag")));
        }
        StubServer.add("favorites", Map.of("uid", r.param("uid"), "uname", r.param("uname"), "flag", r.param("flag"), "data", r.param("data")));
        return StubServer.GSON.toJson(Map.of("code", "101", "result", "同步成功"));
    }

    public static String getSyncFavor(StubServer.Request r) {
        List<Map<String, Object>> hit = StubServer.select("favorites", Map.<String, Object>of("uid", "=uid", "flag", "=flag"), r);
        return StubServer.GSON.toJson(hit.isEmpty()
                ? Map.of("code", "-105", "result", "没有收藏", "favor", "")
                : Map.of("code", "101", "result", "获取成功", "favor", hit.get(0).get("data")));
    }

    /** The page of an article of the set articles: /article/ID.html. */
    public static String article(StubServer.Request r) {
        String id = r.path.replaceAll("^.*/|\\.html$", "");
        for (Map<String, Object> a : StubServer.set("articles")) {
            if (id.equals(a.get("id"))) {
                return "<html><body><h1>" + a.get("hc_name") + "</h1><p>" + a.get("content") + "</p></body></html>";
            }
        }
        return null;
    }

    /** doctors (or departments) of a region: {"dr":[...]|"noresult","dq":[{dq}]|"noresult"}, dr first. */
    public static String doctorsByRegion(StubServer.Request r) {
        boolean ks = "recommend_ks_dq".equals(r.param("mod"));
        List<Map<String, Object>> items = ks
                ? StubServer.select("departments", Map.<String, Object>of("ks", "hdf_ks0_name"), r)
                : StubServer.select("doctors", Map.<String, Object>of("ks", "hdf_keshi", "jb", "hdf_shanchang", "city", "hdf_fendiqu"), r);
        List<Map<String, Object>> dq = new ArrayList<>();
        for (Map<String, Object> h : StubServer.select("hospitals", Map.<String, Object>of("province", "hdf_yy_diqu"), r)) {
            if (!dq.contains(Map.of("dq", h.get("hdf_yy_fendiqu")))) {
                dq.add(Map.of("dq", h.get("hdf_yy_fendiqu")));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(ks ? "ks" : "dr", items.isEmpty() ? "noresult" : items);
        out.put("dq", dq);
        return StubServer.GSON.toJson(out);
    }
}
