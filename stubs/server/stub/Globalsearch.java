/*
 * Stand-in handlers for the search backend of plugin.globalsearch (README, "Stand-ins"): the
 * whole-site search, the detail lookup by type and id, the category counts and the article pages,
 * all answered from the data sets in stubs/server/data and what the app has sent.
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

    /** Category counts ([{n, s}]): mod, data set, grouped field, then pairs of parameter and filter field. */
    private static final String[][] COUNTS = {
        {"diet_two1", "diets", "title", "type", "=type"},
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

    /** The item of that type and id; a drug's m_dianping is its comments in drug_comments ("" when it has none). */
    public static String detail(StubServer.Request r) {
        String set = DETAIL_SETS.get(r.param("type"));
        List<Map<String, Object>> hit = set == null ? List.of() : StubServer.select(set, Map.<String, Object>of("id", "=id"), r);
        if (hit.isEmpty()) {
            return StubServer.GSON.toJson(Map.of("code", "104", "data", ""));
        }
        Map<String, Object> item = new LinkedHashMap<>(hit.get(0));
        if ("drugs".equals(set)) {
            List<Map<String, Object>> comments = StubServer.select("drug_comments", Map.<String, Object>of("ypid", "=ypid"),
                    StubServer.withParam(r, "ypid", String.valueOf(item.get("m_ypid"))));
            item.put("m_dianping", comments.isEmpty() ? "" : StubServer.GSON.toJson(comments));
        }
        return StubServer.GSON.toJson(Map.of("code", "101", "data", item));
    }

    public static String counts(StubServer.Request r) {
        for (String[] c : COUNTS) {
            if (!c[0].equals(r.param("mod"))) {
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
}
