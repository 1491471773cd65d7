// The mall server stand-in's endpoints for finding goods and buying them: car brands and car styles,
// part classes, the goods search, stores, goods details, the cart and making orders from it. Each works
// on the server's data (seed.json) and answers in the shape of the app's javabean for its path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.MallServer.Call;

import static server.Endpoints.ok;
import static server.MallServer.str;

final class ShopEndpoints {
    private static final String P = "api/zgtxmall/200/ownBuy/";

    static void register(MallServer s) {
        s.routes.put(P + "getMasterBrand", ShopEndpoints::masterBrands);                    // 75 -> SearchBrandByCarType
        s.routes.put(P + "getBrandAndModel", ShopEndpoints::subBrands);                     // 77 -> SearchSmallSubBrandAndModel
        s.routes.put(P + "selectCarStyleSug", ShopEndpoints::carStyles);                    // 83 -> SearchCarKeywordAssociation
        s.routes.put(P + "getModelEngine", ShopEndpoints::modelEngines);                    // 78 -> SearchSmallDisplacementByModel
        s.routes.put(P + "getModelYear", ShopEndpoints::modelYears);                        // 79 -> SearchSmallModelYear
        s.routes.put(P + "getBigCarType", c -> truckRows(c, 0));                            // 111 -> SearchBigCarType
        s.routes.put(P + "getBigCarModel", c -> truckRows(c, 1));                           // 80 -> SearchBigCarModel
        s.routes.put(P + "getBigCarHousePower", c -> truckRows(c, 2));                      // 81 -> SearchBigCarPower
        s.routes.put(P + "getBigCarDriveVal", c -> truckRows(c, 3));                        // 82 -> SearchBigCarDrive
        s.routes.put(P + "selectKeywordSug", ShopEndpoints::keywordSug);                    // -> SearchProductKeywordAssociation
        s.routes.put(P + "selectGoodsList", ShopEndpoints::goodsList);                      // -> SearchPartsByConditions
        s.routes.put(P + "selectSearchHistory", ShopEndpoints::history);                    // -> SearchProductKeywordHistory
        s.routes.put(P + "deleteSearchHistory", c -> { c.user().add("searchHistory", new JsonArray()); return ok(); });
        s.routes.put("api/zgtxmall/300/index/selectHotkws", ShopEndpoints::hotKeywords);    // -> SearchPageHotSearch
        s.routes.put("api/zgtxmall/200/category/selectCatList", ShopEndpoints::classes);    // 74 -> SearchPartsByClass
        s.routes.put("api/zgtxmall/330/store/selectStoreGoodsList", ShopEndpoints::store);  // 117 -> StoreResponseEntity
        s.routes.put("api/zgtxmall/220/store/selectStoreList", ShopEndpoints::stores);       // -> SearchResultStore
        s.routes.put(P + "getGoodsDetail", ShopEndpoints::goodsDetail);                     // -> ProductDetail
        s.routes.put(P + "getCarSuitModel", ShopEndpoints::suitModels);                     // 89 -> ProductSuitModelList
        s.routes.put(P + "getVenderList", ShopEndpoints::sellers);                          // 88 -> ProductVenderList
        s.rawRoutes.put(P + "goodsDesc", ex -> MallServer.send(ex, 200, "text/html;charset=UTF-8",  // 109, the image-text page
                goodsPage(s, ex.getRequestURI().getQuery()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.routes.put("api/zgtxmall/220/share/wxShare", ShopEndpoints::share);               // 116 -> ShareProductToWeiXin
        s.routes.put(P + "buyGoodsByNow", ShopEndpoints::buyNow);                           // 98 -> ProductPurchaseNow
        s.routes.put(P + "updateGoodsNumForFBOrder", ShopEndpoints::buyNow);                // 110 -> ProductChangeNum
        s.routes.put(P + "buyGoodsByNowCreateOrder", ShopEndpoints::buyNowOrder);           // 99 -> ProductPurchaseNowSubmitOrder
        s.routes.put(P + "addGoodsToCart", ShopEndpoints::cartAdd);                         // -> ShoppingCarAdd
        s.routes.put(P + "getCartInfo", ShopEndpoints::cart);                               // -> ShoppingCarList
        s.routes.put(P + "updateSelectedStatus", ShopEndpoints::cartSelect);                // -> ShoppingCarChangeSelectedStatus
        s.routes.put(P + "selectAll", ShopEndpoints::cartSelectAll);                        // -> ShoppingCarSelectAllAnUnselect
        s.routes.put(P + "updateSelectedGoodsNum", ShopEndpoints::cartCount);               // -> ShoppingCarChangeCount
        s.routes.put(P + "deleteOne", c -> cartDelete(c, c.str("cartItemId")));             // -> ShoppingCarDeleteOne
        s.routes.put(P + "deleteBatch", c -> cartDelete(c, c.str("cartItemIds")));          // -> ShoppingCarDeleteMore
        s.routes.put(P + "emptyInvalidCart", ShopEndpoints::cartClearInvalid);              // 106 -> ShoppingCarClearInvalid
        s.routes.put("api/zgtxmall/200/order/goBuy", ShopEndpoints::settle);                // -> ShoppingCarSettleAccounts
        s.routes.put("api/zgtxmall/200/order/createOrder", ShopEndpoints::createOrder);     // -> ShoppingCarSubmitOrder
    }

    // ---- data helpers -------------------------------------------------------------------------

    static boolean has(String field, String words) {
        return field != null && words != null && field.toLowerCase().contains(words.toLowerCase());
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Set<String> ids(String commaList) {
        Set<String> set = new LinkedHashSet<>();
        if (!empty(commaList)) for (String id : commaList.split(",")) if (!id.trim().isEmpty()) set.add(id.trim());
        return set;
    }

    /** How many of a goods the orders hold (its sales). */
    static int sold(MallServer s, String sku) {
        int n = 0;
        if (!s.db.has("orders")) return 0;
        for (JsonObject o : s.rows("orders")) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                if (sku.equals(str(e.getAsJsonObject(), "sku"))) n += e.getAsJsonObject().get("num").getAsInt();
            }
        }
        return n;
    }

    static String cityName(MallServer s, JsonObject store) {
        return Endpoints.regionNames(s, str(store, "provinceId"), str(store, "cityId"), null)[1];
    }

    static JsonObject brandOfModel(MallServer s, String modelId) {
        for (JsonObject b : s.rows("carBrands")) {
            for (JsonElement m : b.getAsJsonArray("models")) if (modelId.equals(str(m.getAsJsonObject(), "id"))) return b;
        }
        return null;
    }

    /** A model's sub-brand (its maker, e.g. 一汽-大众); the brand's own name when the data gives none. */
    static String sub(JsonObject brand, JsonObject model) {
        return model.has("sub") ? str(model, "sub") : str(brand, "name");
    }

    /** A sub-brand's id: the brand's id and the sub-brand's place among the brand's sub-brands. */
    static String subId(JsonObject brand, JsonObject model) {
        List<String> subs = new ArrayList<>();
        for (JsonElement e : brand.getAsJsonArray("models")) if (!subs.contains(sub(brand, e.getAsJsonObject()))) subs.add(sub(brand, e.getAsJsonObject()));
        return str(brand, "id") + "-" + (subs.indexOf(sub(brand, model)) + 1);
    }

    // ---- car brands and car styles ----------------------------------------------------------

    /** Car brands (carType "0") or truck brands ("1", from truckBrands where the data has them). */
    static JsonObject masterBrands(Call c) {
        MallServer s = c.srv();
        String table = "1".equals(c.str("carType")) ? "truckBrands" : "carBrands";
        JsonArray list = new JsonArray();
        if (s.db.has(table)) {
            for (JsonObject b : s.rows(table)) {
                JsonObject m = new JsonObject();
                m.addProperty("masterBrandId", str(b, "id"));
                m.addProperty("masterBrandName", str(b, "name"));
                m.addProperty("masterBrandLogo", s.img("logo/" + str(b, "id")));
                list.add(m);
            }
        }
        JsonObject o = ok();
        o.add("masterBrands", list);
        return o;
    }

    /** A car brand's sub-brands, each with its models. */
    static JsonObject subBrands(Call c) {
        JsonObject brand = c.srv().find("carBrands", "id", c.str("masterBrandId"));
        Map<String, JsonObject> subs = new LinkedHashMap<>();
        if (brand != null) {
            for (JsonElement e : brand.getAsJsonArray("models")) {
                JsonObject model = e.getAsJsonObject();
                String name = sub(brand, model);
                JsonObject sb = subs.get(name);
                if (sb == null) {
                    sb = new JsonObject();
                    sb.addProperty("brandId", subId(brand, model));
                    sb.addProperty("brandName", name);
                    sb.add("modelList", new JsonArray());
                    subs.put(name, sb);
                }
                JsonObject m = new JsonObject();
                m.addProperty("modelId", str(model, "id"));
                m.addProperty("modelName", str(model, "name"));
                sb.getAsJsonArray("modelList").add(m);
            }
        }
        JsonArray list = new JsonArray();
        subs.values().forEach(list::add);
        JsonObject o = ok();
        o.add("smallCar", list);
        return o;
    }

    /** The car styles (brand + model) whose brand, sub-brand or model name holds the text. */
    static JsonArray styles(MallServer s, String text) {
        JsonArray list = new JsonArray();
        if (empty(text)) return list;
        for (JsonObject b : s.rows("carBrands")) {
            List<JsonObject> subs = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                if (!has(str(b, "name"), text) && !has(sub(b, m), text) && !has(str(m, "name"), text)) continue;
                JsonObject st = new JsonObject();
                st.addProperty("displayName", str(b, "name") + " " + str(m, "name"));
                st.addProperty("displayId", str(m, "id"));
                st.addProperty("masterBrandId", str(b, "id"));
                st.addProperty("masterBrandName", str(b, "name"));
                st.addProperty("brandId", subId(b, m));
                st.addProperty("modelId", str(m, "id"));
                st.addProperty("carBrandLogo", s.img("logo/" + str(b, "id")));
                st.addProperty("carFlag", "0");
                list.add(st);
            }
        }
        return list;
    }

    static JsonObject carStyles(Call c) {
        JsonObject o = ok();
        o.addProperty("strReq", c.str("strReq"));
        o.add("carStyleList", styles(c.srv(), c.str("strReq")));
        return o;
    }

    /** A car model's engines (modelEngines: model -> engine -> years). */
    static JsonObject modelEngines(Call c) {
        JsonObject engines = c.srv().db.getAsJsonObject("modelEngines").getAsJsonObject(c.str("modelId"));
        JsonArray list = new JsonArray();
        if (engines != null) {
            for (String e : engines.keySet()) {
                JsonObject r = new JsonObject();
                r.addProperty("engine", e);
                r.addProperty("firstSpell", e.substring(0, 1));
                r.addProperty("modelId", c.str("modelId"));
                list.add(r);
            }
        }
        JsonObject o = ok();
        o.add("smallCar", list);
        return o;
    }

    /** The years of a car model with the engine. */
    static JsonObject modelYears(Call c) {
        JsonObject engines = c.srv().db.getAsJsonObject("modelEngines").getAsJsonObject(c.str("modelId"));
        JsonArray list = new JsonArray();
        if (engines != null && engines.has(c.str("engine"))) {
            for (JsonElement y : engines.getAsJsonArray(c.str("engine"))) {
                JsonObject r = new JsonObject();
                r.addProperty("modelYear", y.getAsString());
                r.addProperty("firstSpell", y.getAsString().substring(0, 1));
                list.add(r);
            }
        }
        JsonObject o = ok();
        o.add("smallCar", list);
        return o;
    }

    /**
     * The truck choice, one level a step (truckBrands: brand -> types -> models -> horsepower -> drives):
     * 0 a brand's types, 1 a type's models, 2 a model's horsepowers, 3 the drives of a model's horsepower.
     */
    static JsonObject truckRows(Call c, int step) {
        JsonArray list = new JsonArray();
        for (JsonObject b : c.srv().rows("truckBrands")) {
            for (JsonElement te : b.getAsJsonArray("types")) {
                JsonObject t = te.getAsJsonObject();
                if (step < 2 && !str(b, "id").equals(c.str("bigCarMasterBrandId"))) continue;
                if (step == 0) {
                    JsonObject r = new JsonObject();
                    r.addProperty("bigCarMasterBrandId", str(b, "id"));
                    r.addProperty("bigCarTypeId", str(t, "id"));
                    r.addProperty("bigCarTypeName", str(t, "name"));
                    list.add(r);
                    continue;
                }
                if (step == 1 && !str(t, "id").equals(c.str("bigCarTypeId"))) continue;
                for (JsonElement me : t.getAsJsonArray("models")) {
                    JsonObject m = me.getAsJsonObject();
                    JsonObject r = new JsonObject();
                    if (step == 1) {
                        r.addProperty("bigCarModelId", str(m, "id"));
                        r.addProperty("bigCarModelName", str(m, "name"));
                        list.add(r);
                    } else if (str(m, "id").equals(c.str("bigCarModelId"))) {
                        JsonObject powers = m.getAsJsonObject("powers");
                        if (step == 2) {
                            for (String hp : powers.keySet()) {
                                JsonObject h = new JsonObject();
                                h.addProperty("horsepowerVal", hp);
                                list.add(h);
                            }
                        } else if (powers.has(c.str("bigCarHorsePower"))) {
                            for (JsonElement d : powers.getAsJsonArray(c.str("bigCarHorsePower"))) {
                                JsonObject h = new JsonObject();
                                h.addProperty("driverVal", d.getAsString());
                                list.add(h);
                            }
                        }
                    }
                }
            }
        }
        JsonObject o = ok();
        o.add("bigCars", list);
        return o;
    }

    // ---- part classes ------------------------------------------------------------------------

    /**
     * queryType "0": 易损件 (the classes in easyBroke), 机油 (the brands of the oil class's goods, id the
     * brand, ptCatId the oil class) and 整车件 (the class groups); "1": the classes of the group queryId.
     */
    static JsonObject classes(Call c) {
        MallServer s = c.srv();
        JsonObject o = ok();
        JsonArray whole = new JsonArray();
        if ("1".equals(c.str("queryType"))) {
            JsonObject group = s.find("classGroups", "id", c.str("queryId"));
            if (group != null) for (JsonElement id : group.getAsJsonArray("classes")) whole.add(classRow(s, id.getAsString()));
            o.add("wholeCarParts", whole);
            return o;
        }
        JsonArray easy = new JsonArray();
        for (JsonElement id : s.db.getAsJsonArray("easyBroke")) easy.add(classRow(s, id.getAsString()));
        JsonArray oil = new JsonArray();
        String oilClass = str(s.db, "oilClass");
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : s.rows("products")) {
            if (str(p, "classId").equals(oilClass) && seen.add(str(p, "brand"))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(p, "brand"));
                r.addProperty("name", str(p, "brand"));
                r.addProperty("imgUrl", s.img(str(s.find("partBrands", "name", str(p, "brand")), "logo")));
                r.addProperty("ptCatId", oilClass);
                oil.add(r);
            }
        }
        for (JsonObject g : s.rows("classGroups")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", str(g, "id"));
            r.addProperty("name", str(g, "name"));
            r.addProperty("imgUrl", s.img("class/" + str(g, "id")));
            whole.add(r);
        }
        o.add("easyBrokeParts", easy);
        o.add("oilParts", oil);
        o.add("wholeCarParts", whole);
        return o;
    }

    static JsonObject classRow(MallServer s, String id) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", str(s.find("partClasses", "id", id), "name"));
        r.addProperty("imgUrl", s.img("class/" + id));
        return r;
    }

    // ---- goods search ------------------------------------------------------------------------

    /** Whether a goods meets the search: keyword, class, chosen car (a truck: one of the goods' trucks, "model horsepower drive"), the filters and the area. */
    static boolean matches(Call c, JsonObject p, JsonObject store, String keyword, boolean ignoreCats) {
        MallServer s = c.srv();
        if (!empty(keyword)) {
            boolean kw = false;
            for (String w : keyword.trim().split("\\s+")) {
                kw = has(str(p, "name"), w) || has(str(p, "model"), w) || has(str(p, "brand"), w) || has(str(store, "name"), w)
                        || has(str(s.find("partClasses", "id", str(p, "classId")), "name"), w);
                if (!kw) break;
            }
            if (!kw) return false;
        }
        if (!empty(c.str("catId")) && !ids(c.str("catId")).contains(str(p, "classId"))) return false;
        if (!ignoreCats && !ids(c.str("filterCatId")).isEmpty() && !ids(c.str("filterCatId")).contains(str(p, "classId"))) return false;
        if (!ids(c.str("filterBrandId")).isEmpty() && !ids(c.str("filterBrandId")).contains(str(p, "brand"))) return false;
        JsonArray cars = p.getAsJsonArray("cars");
        if ("0".equals(c.str("carFlag")) && cars.size() > 0) {
            boolean fits = false;
            for (JsonElement m : cars) {
                String model = m.getAsString();
                fits |= empty(c.str("modelId")) ? c.str("masterBrandId") != null && brandOfModel(s, model) != null
                        && c.str("masterBrandId").equals(str(brandOfModel(s, model), "id")) : model.equals(c.str("modelId"));
            }
            if (!fits) return false;
        }
        if ("1".equals(c.str("carFlag"))) {
            String truck = c.str("bigCarModelId") + " " + c.str("horsepowerVal") + " " + c.str("driverVal");
            if (!(p.has("trucks") && p.getAsJsonArray("trucks").contains(new JsonPrimitive(truck)))) return false;
        }
        if ("1".equals(c.str("filterIsExist")) && p.get("stock").getAsInt() <= 0) return false;
        BigDecimal price = new BigDecimal(str(p, "price"));
        if (!empty(c.str("filterStartPrice")) && price.compareTo(new BigDecimal(c.str("filterStartPrice").trim())) < 0) return false;
        if (!empty(c.str("filterEndPrice")) && price.compareTo(new BigDecimal(c.str("filterEndPrice").trim())) > 0) return false;
        boolean genuine = store.get("gold").getAsBoolean();
        if ("1".equals(c.str("filterGoodsType")) && !genuine || "2".equals(c.str("filterGoodsType")) && genuine) return false;
        return empty(c.str("filterProvinceId")) || c.str("filterProvinceId").equals(str(store, "provinceId"));
    }

    static JsonObject searchGood(MallServer s, JsonObject p, JsonObject store) {
        JsonObject g = new JsonObject();
        g.addProperty("goodsId", str(p, "sku"));
        g.addProperty("goodsImgUrl", s.img("goods/" + str(p, "sku")));
        g.addProperty("price", str(p, "price"));
        g.addProperty("goodsName", str(p, "name"));
        g.addProperty("distributorId", str(store, "dealerId"));
        g.addProperty("distributorName", str(store, "dealerName"));
        g.addProperty("storeId", str(store, "id"));
        g.addProperty("storeLevel", store.get("gold").getAsBoolean() ? "3" : "1");
        g.addProperty("isGenuine", String.valueOf(store.get("gold").getAsBoolean()));
        g.addProperty("isGoldDealer", store.get("gold").getAsBoolean() ? "Y" : "N");
        g.addProperty("sendFromAddress", cityName(s, store));
        g.addProperty("honesty", "4.9");
        g.addProperty("saleNum", String.valueOf(sold(s, str(p, "sku"))));
        g.addProperty("isShowRedbag", str(p, "redbag"));
        g.addProperty("isShowPrice", "true");
        return g;
    }

    /**
     * One page of the goods that meet the search, ordered by orderBy (0 as listed, 1 most sold, 2 dearest,
     * 3 cheapest, 4 newest), with the classes and brands of all that meet it (the filter choices) and the
     * conditions echoed back; when nothing meets it, other goods to guess at. A logged-in user's keyword
     * goes to the search history.
     */
    static JsonObject goodsList(Call c) {
        MallServer s = c.srv();
        String keyword = c.str("keyword");
        List<JsonObject> hits = new ArrayList<>();
        Map<String, String> classes = new LinkedHashMap<>();
        Set<String> brands = new LinkedHashSet<>();
        for (JsonObject p : s.rows("products")) {
            JsonObject store = s.find("stores", "id", str(p, "storeId"));
            if (!matches(c, p, store, keyword, true)) continue;
            classes.put(str(p, "classId"), str(s.find("partClasses", "id", str(p, "classId")), "name"));
            brands.add(str(p, "brand"));
            if (matches(c, p, store, keyword, false)) hits.add(p);
        }
        String order = c.str("orderBy") == null ? "0" : c.str("orderBy");
        Comparator<JsonObject> byPrice = Comparator.comparing(p -> new BigDecimal(str(p, "price")));
        if ("1".equals(order)) hits.sort(Comparator.comparing((JsonObject p) -> sold(s, str(p, "sku"))).reversed());
        if ("2".equals(order)) hits.sort(byPrice.reversed());
        if ("3".equals(order)) hits.sort(byPrice);
        if ("4".equals(order)) hits.sort(Comparator.comparing((JsonObject p) -> str(p, "sku")).reversed());
        int size = empty(c.str("pageSize")) ? 15 : Integer.parseInt(c.str("pageSize"));
        int page = empty(c.str("pageNo")) ? 1 : Math.max(1, Integer.parseInt(c.str("pageNo")));
        JsonArray goods = new JsonArray();
        for (JsonObject p : hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))) {
            goods.add(searchGood(s, p, s.find("stores", "id", str(p, "storeId"))));
        }
        JsonArray cats = new JsonArray();
        classes.forEach((id, name) -> { JsonObject r = new JsonObject(); r.addProperty("id", id); r.addProperty("name", name); cats.add(r); });
        JsonArray own = new JsonArray();
        for (String b : brands) {
            JsonObject r = new JsonObject();
            r.addProperty("id", b);
            r.addProperty("name", b);
            r.addProperty("nameSort", b);
            own.add(r);
        }
        JsonArray guess = new JsonArray();
        if (hits.isEmpty()) {
            for (JsonObject p : s.rows("products")) {
                if ("Y".equals(str(p, "redbag")) && guess.size() < 6) guess.add(searchGood(s, p, s.find("stores", "id", str(p, "storeId"))));
            }
        }
        JsonObject latest = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.paras.entrySet()) latest.add(e.getKey(), e.getValue());
        JsonObject o = ok();
        o.addProperty("rkw", keyword);
        o.add("latestRequest", latest);
        o.add("categories", cats);
        o.add("ownBuyBrands", own);
        o.add("goodsList", goods);
        o.add("guessGoods", guess);
        o.add("spellSuggest", new JsonArray());
        if (!empty(keyword) && c.loggedIn()) {
            JsonObject u = c.user();
            if (!u.has("searchHistory")) u.add("searchHistory", new JsonArray());
            JsonArray h = u.getAsJsonArray("searchHistory");
            for (int i = h.size() - 1; i >= 0; i--) if (keyword.equals(h.get(i).getAsString())) h.remove(i);
            h.add(keyword);
        }
        return o;
    }

    /** Goods names holding the typed keyword, with their counts, and the car styles it names. */
    static JsonObject keywordSug(Call c) {
        MallServer s = c.srv();
        String kw = c.str("keyword");
        Map<String, Integer> names = new LinkedHashMap<>();
        if (!empty(kw)) {
            for (JsonObject p : s.rows("products")) {
                for (String n : Arrays.asList(str(p, "brand"), str(p, "name"))) if (has(n, kw)) names.merge(n, 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        names.forEach((n, k) -> { JsonObject r = new JsonObject(); r.addProperty("keyword", n); r.addProperty("count", String.valueOf(k)); list.add(r); });
        JsonObject o = ok();
        o.addProperty("keyword", kw);
        o.addProperty("strReq", kw);
        o.add("suggests", list);
        o.add("carStyleList", styles(s, kw));
        return o;
    }

    /** The user's searched keywords, newest first. */
    static JsonObject history(Call c) {
        JsonArray h = c.user().has("searchHistory") ? c.user().getAsJsonArray("searchHistory") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = h.size() - 1; i >= 0; i--) {
            JsonObject r = new JsonObject();
            r.addProperty("keyword", h.get(i).getAsString());
            r.addProperty("hisType", "1");
            list.add(r);
        }
        JsonObject o = ok();
        o.add("suggests", list);
        return o;
    }

    static JsonObject hotKeywords(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement k : c.srv().db.getAsJsonArray("hotKeywords")) {
            JsonObject r = new JsonObject();
            r.addProperty("content", k.getAsString());
            list.add(r);
        }
        JsonObject o = ok();
        o.add("adContentList", list);
        return o;
    }

    // ---- stores and goods details ----------------------------------------------------------

    /** A store's details and one page of its goods (goodsName narrows them; filterGoodsSource "1" 正品 only). */
    static JsonObject store(Call c) {
        MallServer s = c.srv();
        JsonObject st = s.find("stores", "id", c.str("storeId"));
        if (st == null) {
            JsonObject o = new JsonObject();
            o.addProperty("respCode", "1");
            o.addProperty("message", "店铺不存在");
            return o;
        }
        List<JsonObject> goods = new ArrayList<>();
        int kinds = 0, sales = 0;
        for (JsonObject p : s.rows("products")) {
            if (!str(p, "storeId").equals(str(st, "id"))) continue;
            kinds++;
            sales += sold(s, str(p, "sku"));
            if (!empty(c.str("goodsName")) && !has(str(p, "name"), c.str("goodsName").trim()) && !has(str(p, "brand"), c.str("goodsName").trim())) continue;
            if ("1".equals(c.str("filterGoodsSource")) && !st.get("gold").getAsBoolean()) continue;
            goods.add(p);
        }
        if ("2".equals(c.str("orderBy"))) goods.sort(Comparator.comparing((JsonObject p) -> new BigDecimal(str(p, "price"))).reversed());
        if ("3".equals(c.str("orderBy"))) goods.sort(Comparator.comparing((JsonObject p) -> new BigDecimal(str(p, "price"))));
        int size = empty(c.str("pageSize")) ? 15 : Integer.parseInt(c.str("pageSize"));
        int page = empty(c.str("pageNo")) ? 1 : Math.max(1, Integer.parseInt(c.str("pageNo")));
        JsonArray list = new JsonArray();
        for (JsonObject p : goods.subList(Math.min(goods.size(), (page - 1) * size), Math.min(goods.size(), page * size))) {
            JsonObject g = new JsonObject();
            g.addProperty("goodsName", str(p, "name"));
            g.addProperty("goodsModel", str(p, "model"));
            g.addProperty("brandName", str(p, "brand"));
            g.addProperty("picture", s.img("goods/" + str(p, "sku")));
            g.addProperty("goodsType", st.get("gold").getAsBoolean() ? "1" : "0");
            g.addProperty("isShowPrice", "Y");
            g.addProperty("price", str(p, "price"));
            g.addProperty("distributorId", str(st, "dealerId"));
            g.addProperty("goodsSkuId", str(p, "sku"));
            list.add(g);
        }
        String[] area = Endpoints.regionNames(s, str(st, "provinceId"), str(st, "cityId"), str(st, "districtId"));
        JsonObject store = new JsonObject();
        store.addProperty("storeId", str(st, "id"));
        store.addProperty("storeName", str(st, "name"));
        store.addProperty("collectedNum", Long.parseLong(str(st, "collectedNum")));
        store.add("goodsList", list);
        store.addProperty("totalGoodsVariety", String.valueOf(kinds));
        store.addProperty("saleNum", String.valueOf(sales));
        store.addProperty("isCollected", "0");
        store.addProperty("honesty", "4.9");
        store.addProperty("storeLevel", st.get("gold").getAsBoolean() ? "3" : "1");
        store.addProperty("linkMan", str(st, "dealerName"));
        store.addProperty("mobilePhone", str(st, "phone"));
        store.addProperty("storeAddress", String.join("", area[0], area[1], area[2] == null ? "" : area[2]));
        store.addProperty("distributorId", str(st, "dealerId"));
        store.addProperty("storeDesc", str(st, "dealerName") + "，经营" + kinds + "种汽车配件。");
        store.addProperty("storeType", "2");
        store.addProperty("isGoldDealer", st.get("gold").getAsBoolean() ? "Y" : "N");
        JsonObject o = ok();
        o.add("store", store);
        return o;
    }

    /**
     * The stores whose name, or one of whose goods, holds storeName (all when empty), of the asked kind
     * (shopTypeFilter 1 正品 gold dealers, 2 other dealers), most sold first for orderBy 6, with up to
     * three of their matching goods.
     */
    static JsonObject stores(Call c) {
        MallServer s = c.srv();
        String kw = c.str("storeName");
        List<JsonObject> found = new ArrayList<>();
        Map<String, JsonArray> top = new LinkedHashMap<>();
        for (JsonObject st : s.rows("stores")) {
            boolean gold = st.get("gold").getAsBoolean();
            if ("1".equals(c.str("shopTypeFilter")) && !gold || "2".equals(c.str("shopTypeFilter")) && gold) continue;
            JsonArray goods = new JsonArray();
            for (JsonObject p : s.rows("products")) {
                if (!str(p, "storeId").equals(str(st, "id")) || goods.size() >= 3) continue;
                if (!empty(kw) && !has(str(p, "name"), kw) && !has(str(p, "brand"), kw) && !has(str(st, "name"), kw)) continue;
                JsonObject g = new JsonObject();
                for (String[] kv : new String[][] { { "goodsSkuId", str(p, "sku") }, { "goodsName", str(p, "name") }, { "brandName", str(p, "brand") },
                        { "picture", s.img("goods/" + str(p, "sku")) }, { "price", str(p, "price") }, { "goodsModel", str(p, "model") },
                        { "distributorId", str(st, "dealerId") }, { "goodsType", gold ? "1" : "0" } }) {
                    g.addProperty(kv[0], kv[1]);
                }
                goods.add(g);
            }
            if (goods.size() == 0 && !(has(str(st, "name"), kw) || empty(kw))) continue;
            found.add(st);
            top.put(str(st, "id"), goods);
        }
        if ("6".equals(c.str("orderBy"))) found.sort(Comparator.comparing((JsonObject st) -> storeSales(s, st)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject st : found) {
            JsonObject r = new JsonObject();
            for (String[] kv : new String[][] { { "storeId", str(st, "id") }, { "distributorId", str(st, "dealerId") }, { "storeName", str(st, "name") },
                    { "storeType", "2" }, { "storeLevel", st.get("gold").getAsBoolean() ? "3" : "1" }, { "collectedNum", str(st, "collectedNum") },
                    { "saleNum", String.valueOf(storeSales(s, st)) }, { "honesty", "4.9" },
                    { "isGoldDealer", st.get("gold").getAsBoolean() ? "Y" : "N" }, { "imgUrlstring", s.img("store/" + str(st, "id")) } }) {
                r.addProperty(kv[0], kv[1]);
            }
            r.add("goodsList", top.get(str(st, "id")));
            list.add(r);
        }
        JsonObject o = ok();
        o.add("stores", list);
        return o;
    }

    static int storeSales(MallServer s, JsonObject st) {
        int n = 0;
        for (JsonObject p : s.rows("products")) if (str(p, "storeId").equals(str(st, "id"))) n += sold(s, str(p, "sku"));
        return n;
    }

    /** A goods' details: names, price, stock, its brand and store and its pictures. */
    static JsonObject goodsDetail(Call c) {
        MallServer s = c.srv();
        JsonObject p = s.find("products", "sku", c.str("goodsSkuId"));
        if (p == null) {
            JsonObject o = new JsonObject();
            o.addProperty("respCode", "1");
            o.addProperty("message", "商品已下架");
            return o;
        }
        JsonObject st = s.find("stores", "id", str(p, "storeId"));
        JsonObject d = new JsonObject();
        boolean gold = st.get("gold").getAsBoolean();
        int kinds = 0, dealers = 0;
        for (JsonObject q : s.rows("products")) {
            if (str(q, "storeId").equals(str(st, "id"))) kinds++;
            if (samePart(p, q)) dealers++;
        }
        for (String[] kv : new String[][] { { "goodsId", str(p, "sku") }, { "goodsSkuId", str(p, "sku") }, { "goodsName", str(p, "name") },
                { "goodsNames", str(p, "brand") + " " + str(p, "name") + " " + str(p, "model") }, { "goodsModel", str(p, "model") },
                { "goodsStandard", str(p, "model") }, { "goodsOriginalCode", str(p, "model") }, { "goodsBrandName", str(p, "brand") },
                { "goodsBrandId", str(p, "brand") }, { "goodsPrice", str(p, "price") }, { "goodsStock", str(p, "stock") },
                { "approvalStatus", "0" }, { "stockStatus", p.get("stock").getAsInt() > 0 ? "0" : "1" }, { "goodsStatus", offShelf(p) ? "1" : "0" },
                { "goodsType", gold ? "1" : "0" }, { "goodsDealersNum", String.valueOf(dealers) }, { "goodsUnit", "件" }, { "isShowPrice", c.loggedIn() ? "0" : "1" }, { "isShowRedbag", str(p, "redbag") },
                { "isGoldDealer", gold ? "Y" : "N" }, { "redBase", "300" }, { "isCollect", collected(c, str(p, "sku")) ? "0" : "1" }, { "salesNum", String.valueOf(sold(s, str(p, "sku"))) },
                { "shopName", str(st, "name") }, { "vendorName", str(st, "dealerName") }, { "factoryName", str(p, "brand") },
                { "storeId", str(st, "id") }, { "distributorId", str(st, "dealerId") }, { "registerAddr", cityName(s, st) },
                { "honesty", String.valueOf(gold) }, { "storeServiceLevel", gold ? "1" : "0" }, { "shopTotalSales", String.valueOf(storeSales(s, st)) },
                { "shopGoodsTotalNum", String.valueOf(kinds) }, { "mainPicUrl", s.img("goods/" + str(p, "sku")) },
                { "goodsBrandLogoUrl", s.img(str(s.find("partBrands", "name", str(p, "brand")), "logo")) } }) {
            d.addProperty(kv[0], kv[1]);
        }
        JsonArray pics = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("skuPicId", str(p, "sku") + "-" + i);
            pic.addProperty("resolutionCode", "002");
            pic.addProperty("isMainPic", i == 0 ? "0" : "1");
            pic.addProperty("picType", i == 0 ? "1" : "2");
            pic.addProperty("picFile", s.img("goods/" + str(p, "sku") + (i == 0 ? "" : "-" + i)));
            pics.add(pic);
        }
        d.add("goodsImgUrl", pics);
        JsonObject o = ok();
        o.add("goodsDetail", d);
        return o;
    }

    /** Whether the logged-in user collected the goods (the app reads isCollect "1" as not collected). */
    static boolean collected(Call c, String sku) {
        JsonObject u = c.token == null ? null : c.srv().sessions.get(c.token);
        return u != null && u.has("collectedGoods") && u.getAsJsonArray("collectedGoods").contains(new com.google.gson.JsonPrimitive(sku));
    }

    /** The goods' image-text page (the query's goodsSkuId): its names, brand, model, store and pictures. */
    static String goodsPage(MallServer s, String query) {
        String sku = query == null ? null : query.replaceAll(".*goodsSkuId=([^&]*).*", "$1");
        JsonObject p = s.find("products", "sku", sku);
        if (p == null) return "<html><body><p>商品不存在</p></body></html>";
        return "<html><head><meta charset=\"utf-8\"><title>" + str(p, "name") + "</title></head><body><h3>" + str(p, "brand") + " "
                + str(p, "name") + "</h3><p>型号：" + str(p, "model") + "</p><p>" + str(s.find("stores", "id", str(p, "storeId")), "name")
                + "</p><img src=\"" + s.img("goods/" + sku) + "\" width=\"100%\"/><img src=\"" + s.img("goods/" + sku + "-1") + "\" width=\"100%\"/></body></html>";
    }

    /** What a shared goods shows: its name, price, picture and page. */
    static JsonObject share(Call c) {
        JsonObject p = c.srv().find("products", "sku", c.str("goodsSkuId"));
        if (p == null) return code("3", "商品不存在");
        JsonObject ad = new JsonObject();
        ad.addProperty("adContentTitle", str(p, "brand") + " " + str(p, "name"));
        ad.addProperty("content", "¥" + str(p, "price") + "，" + str(c.srv().find("stores", "id", str(p, "storeId")), "name") + "有售");
        ad.addProperty("imageUrl", c.srv().img("goods/" + str(p, "sku")));
        ad.addProperty("link", c.srv().baseUrl() + P + "goodsDesc?goodsSkuId=" + str(p, "sku") + "&distributorId=" + c.str("distributorId"));
        JsonArray list = new JsonArray();
        list.add(ad);
        JsonObject o = ok();
        o.add("adContentList", list);
        return o;
    }

    /** Whether two goods are the same part: the same brand and model. */
    static boolean samePart(JsonObject p, JsonObject q) {
        return str(q, "model").equals(str(p, "model")) && str(q, "brand").equals(str(p, "brand"));
    }

    /**
     * The stores selling the goods' part (same brand and model), in the asked province, city and district, only
     * those with stock when stockStatus is "0".
     */
    static JsonObject sellers(Call c) {
        MallServer s = c.srv();
        JsonObject p = s.find("products", "sku", c.str("goodsSkuId"));
        if (p == null) return code("1", "商品不存在");
        JsonArray list = new JsonArray();
        for (JsonObject q : s.rows("products")) {
            JsonObject st = s.find("stores", "id", str(q, "storeId"));
            if (!samePart(p, q)) continue;
            if ("0".equals(c.str("stockStatus")) && q.get("stock").getAsInt() <= 0) continue;
            if (!empty(c.str("provinceId")) && !c.str("provinceId").equals(str(st, "provinceId"))
                    || !empty(c.str("cityId")) && !c.str("cityId").equals(str(st, "cityId"))
                    || !empty(c.str("areaId")) && !c.str("areaId").equals(str(st, "districtId"))) continue;
            String[] area = Endpoints.regionNames(s, str(st, "provinceId"), str(st, "cityId"), str(st, "districtId"));
            JsonObject v = new JsonObject();
            for (String[] kv : new String[][] { { "goodsSkuId", str(q, "sku") }, { "vendorId", str(st, "dealerId") }, { "goodsName", str(q, "name") },
                    { "factoryId", str(q, "brand") }, { "price", str(q, "price") }, { "goodsStatus", "0" }, { "goodsStock", str(q, "stock") },
                    { "provinceId", str(st, "provinceId") }, { "cityId", str(st, "cityId") }, { "areaId", str(st, "districtId") },
                    { "provinceName", area[0] }, { "cityName", area[1] }, { "areaName", area[2] }, { "shopId", str(st, "id") },
                    { "shopName", str(st, "name") }, { "vendorName", str(st, "dealerName") } }) {
                v.addProperty(kv[0], kv[1]);
            }
            list.add(v);
        }
        JsonObject d = new JsonObject();
        for (String[] kv : new String[][] { { "storeId", str(p, "storeId") }, { "goodsId", str(p, "sku") }, { "goodsSkuId", str(p, "sku") },
                { "goodsBrandId", str(p, "brand") }, { "goodsBrandName", str(p, "brand") }, { "goodsName", str(p, "name") },
                { "goodsNames", str(p, "brand") + " " + str(p, "name") }, { "goodsModel", str(p, "model") }, { "goodsPrice", str(p, "price") },
                { "goodsStandard", str(p, "model") }, { "factoryName", str(p, "brand") }, { "goodsUnit", "件" }, { "goodsOriginalCode", str(p, "model") } }) {
            d.addProperty(kv[0], kv[1]);
        }
        JsonObject o = ok();
        o.add("goodsDetail", d);
        o.add("dealersGoods", list);
        return o;
    }

    /**
     * Buying a quantity of one goods now (or changing that quantity on the order confirmation): the goods, its
     * store's amounts and the user's receiver; 2 past the stock, 3 no such goods, 4 out of stock.
     */
    static JsonObject buyNow(Call c) {
        MallServer s = c.srv();
        JsonObject p = s.find("products", "sku", c.str("skuID"));
        if (p == null || offShelf(p)) return code("3", "商品已经下架");
        int n = empty(c.str("quantity")) ? 1 : Integer.parseInt(c.str("quantity"));
        if (p.get("stock").getAsInt() <= 0) return code("4", "商品库存不足");
        if (n > p.get("stock").getAsInt()) return code("2", "超过库存");
        if (n <= 0) return code("1", "数量有误");
        JsonObject st = s.find("stores", "id", str(p, "storeId"));
        String amount = new BigDecimal(str(p, "price")).multiply(BigDecimal.valueOf(n)).setScale(2).toPlainString();
        JsonObject g = new JsonObject();
        for (String[] kv : new String[][] { { "goodsSkuId", str(p, "sku") }, { "goodsId", str(p, "sku") }, { "goodsName", str(p, "name") },
                { "skuGoodsName", str(p, "name") }, { "goodsModel", str(p, "model") }, { "goodsSkuImage", s.img("goods/" + str(p, "sku")) },
                { "quantity", String.valueOf(n) }, { "salePrice", str(p, "price") }, { "stockNumber", str(p, "stock") }, { "valid", "1" },
                { "saleStatus", "0" }, { "distributorId", str(st, "dealerId") }, { "source", c.str("source") } }) {
            g.addProperty(kv[0], kv[1]);
        }
        JsonArray goods = new JsonArray();
        goods.add(g);
        JsonObject group = new JsonObject();
        for (String[] kv : new String[][] { { "storeId", str(st, "id") }, { "storeName", str(st, "name") }, { "brandId", str(p, "brand") },
                { "distributorId", str(st, "dealerId") }, { "distributorName", str(st, "dealerName") }, { "totalPrice", amount },
                { "totalCount", String.valueOf(n) }, { "closed", "0" }, { "quality", String.valueOf(st.get("gold").getAsBoolean()) } }) {
            group.addProperty(kv[0], kv[1]);
        }
        group.add("cartGoodsDetailsInfoList", goods);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject settled = settleReceiver(c, Arrays.asList(str(st, "id")));
        JsonObject info = new JsonObject();
        info.addProperty("totalCount", String.valueOf(n));
        info.addProperty("totalPrice", amount);
        info.add("receiverInfo", settled.get("receiverInfo"));
        info.add("invoiceTypes", settled.get("invoiceTypes"));
        info.add("cartDetailsInfoList", groups);
        JsonObject o = ok();
        o.add("cartBalanceInfo", info);
        return o;
    }

    /** Makes the order of the goods bought now (one per store), leaving the cart as it is. */
    static JsonObject buyNowOrder(Call c) {
        JsonArray groups = new JsonArray();
        if (c.paras.has("items")) {
            for (JsonElement ie : c.paras.getAsJsonArray("items")) {
                JsonObject g = new JsonObject();
                JsonArray goods = ie.getAsJsonObject().getAsJsonArray("goodsItems");
                if (goods.size() > 0) g.addProperty("storeId", str(goods.get(0).getAsJsonObject(), "storeId"));
                g.add("cartItemList", goods);
                groups.add(g);
            }
        }
        JsonObject made = makeOrders(c, groups, false);
        if (!"0".equals(str(made, "respCode"))) return made;
        JsonObject o = ok();
        o.add("createOrder", made);
        return o;
    }

    /** The cars a goods fits, by car brand and sub-brand (a goods that lists none fits every car). */
    static JsonObject suitModels(Call c) {
        MallServer s = c.srv();
        JsonObject p = s.find("products", "sku", c.str("goodsSkuId"));
        Set<String> cars = new LinkedHashSet<>();
        if (p != null) for (JsonElement m : p.getAsJsonArray("cars")) cars.add(m.getAsString());
        JsonArray makers = new JsonArray();
        for (JsonObject b : s.rows("carBrands")) {
            Map<String, JsonArray> subs = new LinkedHashMap<>();
            for (JsonElement e : b.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                if (p == null || !cars.isEmpty() && !cars.contains(str(m, "id"))) continue;
                JsonObject model = new JsonObject();
                model.addProperty("carModelId", str(m, "id"));
                model.addProperty("carModelName", str(m, "name"));
                model.add("carDisAndYearList", new JsonArray());
                subs.computeIfAbsent(sub(b, m), k -> new JsonArray()).add(model);
            }
            if (subs.isEmpty()) continue;
            JsonArray brands = new JsonArray();
            subs.forEach((name, models) -> {
                JsonObject sb = new JsonObject();
                sb.addProperty("carBrandId", str(b, "id") + "-" + name);
                sb.addProperty("carBrandName", name);
                sb.add("smallCarModelList", models);
                brands.add(sb);
            });
            JsonObject maker = new JsonObject();
            maker.addProperty("carMainBrandId", str(b, "id"));
            maker.addProperty("carMainBrandName", str(b, "name"));
            maker.add("smallCarBrandList", brands);
            makers.add(maker);
        }
        JsonObject model = new JsonObject();
        // "0": the goods fits every car (the screen then says so instead of listing them)
        model.addProperty("allCommonUsedStatus", cars.isEmpty() ? "0" : "1");
        model.addProperty("smallCommonUsedStatus", cars.isEmpty() ? "0" : "1");
        model.addProperty("bigCommonUsedStatus", "1");
        model.add("smallCarMainList", makers);
        model.add("bigCarsList", new JsonArray());
        JsonObject o = ok();
        o.add("applyModel", model);
        return o;
    }

    // ---- the cart and orders ---------------------------------------------------------------

    static JsonArray cartOf(Call c) {
        return c.user().getAsJsonArray("cart");
    }

    static JsonObject cartRow(Call c, String sku) {
        for (JsonElement e : cartOf(c)) if (sku.equals(str(e.getAsJsonObject(), "sku"))) return e.getAsJsonObject();
        return null;
    }

    static boolean selected(JsonObject row) {
        return !row.has("selected") || row.get("selected").getAsBoolean();
    }

    static JsonObject code(String respCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("respCode", respCode);
        o.addProperty("message", message);
        return o;
    }

    /** Adds a quantity of a goods (the same goods adds up); 2 past the stock, 3 no such goods on sale. */
    static JsonObject cartAdd(Call c) {
        JsonObject p = c.srv().find("products", "sku", c.str("goodsSkuId"));
        if (p == null || offShelf(p)) return code("3", "商品已经下架");
        int n = empty(c.str("quantity")) ? 1 : Integer.parseInt(c.str("quantity"));
        JsonObject row = cartRow(c, str(p, "sku"));
        int total = n + (row == null ? 0 : row.get("num").getAsInt());
        if (n <= 0) return code("1", "数量有误");
        if (total > p.get("stock").getAsInt()) return code("2", "超过库存");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("sku", str(p, "sku"));
            cartOf(c).add(row);
        }
        row.addProperty("num", total);
        row.addProperty("selected", true);
        JsonObject o = ok();
        o.addProperty("goodsTypeNum", String.valueOf(cartOf(c).size()));
        return o;
    }

    /** Whether a cart row can no longer be bought: its goods is out of stock or off the shelf. */
    static boolean invalid(MallServer s, JsonObject row) {
        JsonObject p = s.find("products", "sku", str(row, "sku"));
        return p.get("stock").getAsInt() <= 0 || offShelf(p);
    }

    /** Whether the goods is off the shelf: its saleStatus is "1" (on sale when "0" or none). */
    static boolean offShelf(JsonObject p) {
        return "1".equals(str(p, "saleStatus"));
    }

    /**
     * The cart by store: each goods with its quantity, price and stock, and the chosen goods' count and amount;
     * goods out of stock or off the shelf go to the invalid list.
     */
    static JsonObject cart(Call c) {
        MallServer s = c.srv();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO, chosen = BigDecimal.ZERO;
        int count = 0, chosenCount = 0;
        boolean all = true;
        JsonArray invalid = new JsonArray();
        for (JsonElement e : cartOf(c)) {
            JsonObject row = e.getAsJsonObject();
            JsonObject p = s.find("products", "sku", str(row, "sku"));
            JsonObject st = s.find("stores", "id", str(p, "storeId"));
            int n = row.get("num").getAsInt();
            BigDecimal amount = new BigDecimal(str(p, "price")).multiply(BigDecimal.valueOf(n));
            JsonObject item = new JsonObject();
            for (String[] kv : new String[][] { { "cartItemId", str(p, "sku") }, { "goodsSkuId", str(p, "sku") }, { "goodsId", str(p, "sku") },
                    { "goodsName", str(p, "name") }, { "goodsModel", str(p, "model") }, { "quantity", String.valueOf(n) },
                    { "saleStatus", offShelf(p) ? "1" : "0" }, { "stockStatus", p.get("stock").getAsInt() >= n ? "0" : "1" }, { "stockNumber", str(p, "stock") },
                    { "salePrice", str(p, "price") }, { "selected", selected(row) ? "1" : "0" }, { "distributorId", str(st, "dealerId") } }) {
                item.addProperty(kv[0], kv[1]);
            }
            if (invalid(s, row)) {
                invalid.add(item);
                continue;
            }
            JsonObject g = groups.get(str(st, "id"));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("storeId", str(st, "id"));
                g.addProperty("storeName", str(st, "name"));
                g.addProperty("distributorId", str(st, "dealerId"));
                g.addProperty("distributorName", str(st, "dealerName"));
                g.addProperty("isGoldDealer", st.get("gold").getAsBoolean() ? "Y" : "N");
                g.addProperty("quality", String.valueOf(st.get("gold").getAsBoolean()));
                g.addProperty("closed", "0");
                g.addProperty("selected", "1");
                g.add("cartGoodsDetailsInfoList", new JsonArray());
                groups.put(str(st, "id"), g);
            }
            g.getAsJsonArray("cartGoodsDetailsInfoList").add(item);
            if (!selected(row)) g.addProperty("selected", "0");
            total = total.add(amount);
            count += n;
            if (selected(row)) {
                chosen = chosen.add(amount);
                chosenCount += n;
            } else {
                all = false;
            }
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        JsonObject info = new JsonObject();
        info.addProperty("cartId", str(c.user(), "mobile"));
        info.add("cartDetailsInfoList", list);
        info.add("cartGoodsInvalidList", invalid);
        info.addProperty("totalCount", String.valueOf(cartOf(c).size()));
        info.addProperty("totalPrice", total.setScale(2).toPlainString());
        info.addProperty("empty", cartOf(c).size() == 0 ? "0" : "1");
        info.addProperty("allSelected", all && cartOf(c).size() > 0 ? "1" : "0");
        info.addProperty("selectedQtyCount", String.valueOf(chosenCount));
        info.addProperty("selectedTotalAmount", chosen.setScale(2).toPlainString());
        JsonObject o = ok();
        o.addProperty("selectedTotalPrice", chosen.setScale(2).toPlainString());
        o.add("cartInfo", info);
        return o;
    }

    static JsonObject cartSelect(Call c) {
        for (String id : ids(c.str("cartItemIds"))) {
            JsonObject row = cartRow(c, id);
            if (row != null) row.addProperty("selected", "1".equals(c.str("isSelected")));
        }
        return cart(c);
    }

    static JsonObject cartSelectAll(Call c) {
        for (JsonElement e : cartOf(c)) e.getAsJsonObject().addProperty("selected", "1".equals(c.str("selectStatus")));
        return cart(c);
    }

    /** Sets a goods' quantity in the cart, answering the quantity set and the stock; 2 past the stock. */
    static JsonObject cartCount(Call c) {
        JsonObject row = cartRow(c, c.str("cartItemId") == null ? c.str("goodsSkuId") : c.str("cartItemId"));
        if (row == null) return code("1", "购物车里没有该商品");
        int n = Integer.parseInt(c.str("newQuantity"));
        String stock = str(c.srv().find("products", "sku", str(row, "sku")), "stock");
        JsonObject o = code("2", "超过库存");
        if (n <= Integer.parseInt(stock) && n > 0) {
            row.addProperty("num", n);
            o = cart(c);
            o.addProperty("goodsUpdateNum", String.valueOf(n));
        } else if (n <= 0) {
            o = code("1", "数量有误");
        }
        o.addProperty("goodsSkuId", str(row, "sku"));
        o.addProperty("goodsStockNum", stock);
        return o;
    }

    /** Takes the given goods out of the cart where they can no longer be bought. */
    static JsonObject cartClearInvalid(Call c) {
        Set<String> ids = ids(c.str("cartItemIds"));
        JsonArray cart = cartOf(c);
        for (int i = cart.size() - 1; i >= 0; i--) {
            JsonObject row = cart.get(i).getAsJsonObject();
            if (ids.contains(str(row, "sku")) && invalid(c.srv(), row)) cart.remove(i);
        }
        return ok();
    }

    static JsonObject cartDelete(Call c, String idList) {
        Set<String> gone = ids(idList);
        JsonArray cart = cartOf(c);
        for (int i = cart.size() - 1; i >= 0; i--) if (gone.contains(str(cart.get(i).getAsJsonObject(), "sku"))) cart.remove(i);
        return cart(c);
    }

    /** The chosen cart goods by store, with the amounts and the user's receiver, for the order confirmation; 3 past a stock. */
    static JsonObject settle(Call c) {
        MallServer s = c.srv();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        int num = 0;
        for (JsonElement e : cartOf(c)) {
            JsonObject row = e.getAsJsonObject();
            if (!selected(row)) continue;
            JsonObject p = s.find("products", "sku", str(row, "sku"));
            JsonObject st = s.find("stores", "id", str(p, "storeId"));
            int n = row.get("num").getAsInt();
            if (n > p.get("stock").getAsInt()) return code("3", "超过库存");
            JsonObject g = groups.get(str(st, "id"));
            if (g == null) {
                g = new JsonObject();
                for (String[] kv : new String[][] { { "storeId", str(st, "id") }, { "storeName", str(st, "name") }, { "storeStatusId", "1" },
                        { "distributorId", str(st, "dealerId") }, { "distributorName", str(st, "dealerName") },
                        { "distributorTelphone", str(st, "phone") }, { "deliveryType", "1" }, { "source", "1" } }) {
                    g.addProperty(kv[0], kv[1]);
                }
                g.add("cartItemList", new JsonArray());
                g.addProperty("gTotalNum", "0");
                g.addProperty("gTotalAmount", "0.00");
                groups.put(str(st, "id"), g);
            }
            BigDecimal amount = new BigDecimal(str(p, "price")).multiply(BigDecimal.valueOf(n));
            JsonObject item = new JsonObject();
            for (String[] kv : new String[][] { { "itemId", str(p, "sku") }, { "goodsSkuId", str(p, "sku") }, { "goodsId", str(p, "sku") },
                    { "goodsName", str(p, "name") }, { "skuGoodsName", str(p, "name") }, { "goodsModel", str(p, "model") },
                    { "goodsSkuCode", str(p, "sku") }, { "goodsSkuImage", s.img("goods/" + str(p, "sku")) }, { "quantity", String.valueOf(n) },
                    { "salePrice", str(p, "price") }, { "stockNumber", str(p, "stock") }, { "selected", "1" }, { "unit", "件" },
                    { "brandName", str(p, "brand") }, { "storeId", str(st, "id") }, { "storeName", str(st, "name") },
                    { "distributorId", str(st, "dealerId") }, { "distributorName", str(st, "dealerName") } }) {
                item.addProperty(kv[0], kv[1]);
            }
            g.getAsJsonArray("cartItemList").add(item);
            g.addProperty("gTotalNum", String.valueOf(Integer.parseInt(str(g, "gTotalNum")) + n));
            g.addProperty("gTotalAmount", new BigDecimal(str(g, "gTotalAmount")).add(amount).setScale(2).toPlainString());
            total = total.add(amount);
            num += n;
        }
        if (groups.isEmpty()) return code("1", "没有选中的商品");
        JsonObject o = settleReceiver(c, groups.keySet());
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        o.addProperty("totalNum", String.valueOf(num));
        o.addProperty("totalAmount", total.setScale(2).toPlainString());
        o.add("itemGroupList", list);
        return o;
    }

    /** The user's default address (none when the user has no address) and the invoice types of the stores, for an order confirmation. */
    static JsonObject settleReceiver(Call c, Collection<String> storeIds) {
        JsonObject o = ok();
        JsonArray invoices = new JsonArray();
        for (int type : invoiceTypes(c.srv(), storeIds, true)) invoices.add(String.valueOf(type));
        o.add("invoiceTypes", invoices);
        JsonObject receiver = receiver(c);
        if (receiver != null) o.add("receiverInfo", receiver);
        return o;
    }

    /** The invoice types (-1 none, 0 ordinary, 3 special VAT) that all the stores issue, the special one first or last. */
    static List<Integer> invoiceTypes(MallServer s, Collection<String> storeIds, boolean specialFirst) {
        List<Integer> types = new ArrayList<>(Arrays.asList(-1, 0));
        if (storeIds.stream().allMatch(id -> s.find("stores", "id", id).get("specialInvoice").getAsBoolean())) types.add(specialFirst ? 0 : 2, 3);
        return types;
    }

    /** The user's default address (the list puts it first) as an order's receiver; null when the user has none. */
    static JsonObject receiver(Call c) {
        List<JsonObject> mine = AddressEndpoints.mine(c);
        if (mine.isEmpty()) return null;
        JsonObject u = mine.get(0); // the default comes first
        JsonObject receiver = new JsonObject();
        receiver.addProperty("receiverName", str(u, "name"));
        receiver.addProperty("receiverPhone", str(u, "phone"));
        receiver.addProperty("receiverAddress", str(u, "detail"));
        Endpoints.addArea(c.srv(), u, receiver);
        return receiver;
    }

    /** Makes one order per store of the submitted goods (waiting for payment) and takes them out of the cart. */
    static JsonObject createOrder(Call c) {
        return makeOrders(c, c.paras.has("itemGroupList") ? c.paras.getAsJsonArray("itemGroupList") : new JsonArray(), true);
    }

    /** One order per group (its storeId, its cartItemList of goodsSkuId and quantity); from the cart, takes the goods out of it. */
    static JsonObject makeOrders(Call c, JsonArray groups, boolean fromCart) {
        MallServer s = c.srv();
        if (groups.size() == 0) return code("1", "没有要提交的商品");
        if (!s.db.has("orders")) s.db.add("orders", new JsonArray());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int made = 0;
        for (JsonElement ge : groups) {
            JsonObject g = ge.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement ie : g.getAsJsonArray("cartItemList")) {
                JsonObject it = ie.getAsJsonObject();
                JsonObject p = s.find("products", "sku", str(it, "goodsSkuId"));
                int n = Integer.parseInt(str(it, "quantity"));
                if (p == null || n <= 0 || n > p.get("stock").getAsInt()) return code("2", "商品库存不足");
                JsonObject row = new JsonObject();
                row.addProperty("sku", str(p, "sku"));
                row.addProperty("num", n);
                items.add(row);
            }
            for (JsonElement ie : items) {
                JsonObject p = s.find("products", "sku", str(ie.getAsJsonObject(), "sku"));
                p.addProperty("stock", p.get("stock").getAsInt() - ie.getAsJsonObject().get("num").getAsInt());
                if (fromCart) cartDelete(c, str(ie.getAsJsonObject(), "sku"));
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "ZG" + time.replaceAll("\\D", "") + (++made));
            order.addProperty("mobile", str(c.user(), "mobile"));
            order.addProperty("storeId", str(g, "storeId"));
            order.addProperty("status", 2);
            order.addProperty("orderType", 0);
            order.addProperty("time", time);
            order.add("invoiceType", c.paras.get("invoiceType"));
            order.add("items", items);
            JsonObject rc = c.paras.has("receiverInfo") ? c.paras.getAsJsonObject("receiverInfo") : null;
            if (rc != null) { // the address shown on the confirmation, the one picked there included
                JsonObject r = new JsonObject();
                for (String[] k : new String[][] { { "name", "receiverName" }, { "phone", "receiverPhone" }, { "address", "receiverAddress" } }) r.addProperty(k[0], str(rc, k[1]));
                r.add("areaIds", rc.get("areaIds"));
                r.add("areaNames", rc.get("areaNames"));
                order.add("receiver", r);
            }
            s.db.getAsJsonArray("orders").add(order);
        }
        JsonObject o = ok();
        o.addProperty("toBeAudit", "0");
        o.addProperty("toBePay", String.valueOf(made));
        return o;
    }
}
