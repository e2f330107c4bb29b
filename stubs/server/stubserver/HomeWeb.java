/*
 * Stand-in for the REST backend (part of RestBackend): the home, pop-up, H5, settings and profile endpoints,
 * each answer computed from the request and the per-user state kept on the account.
 * Web pages' share settings come from homeweb.json beside this file (url → advert); the user's nickname,
 * avatar and feedback are kept on the account (keys nickname, avatar, suggestions).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeWeb implements RestBackend.Area {

    private final RestBackend rest;
    /** Page URL (as the app loads it, without its query) → its share settings. */
    private final JsonObject adverts = RestBackend.load("homeweb.json").getAsJsonObject("adverts");

    HomeWeb(RestBackend rest) {
        this.rest = rest;
    }

    @Override
    public String handle(String path, Map<String, String> params) {
        switch (path) {
            case "message/getSAdvertisementByUrl":
                return advert(params.get("url"));
            case "user/reportSuggest":
                return suggest(params);
            case "user/changeNickname":
                return setText(params, "nickname", "请输入昵称");
            case "user/updateAvatar":
                return setText(params, "avatar", "请选择头像");
            default:
                return null;
        }
    }

    /** A page's share settings; a page not in the table is not shareable. */
    private String advert(String url) {
        String page = url == null ? "" : url.split("\\?")[0];
        if (adverts.has(page)) {
            return rest.ok(adverts.get(page));
        }
        JsonObject none = new JsonObject();
        none.addProperty("shareable", 0);
        return rest.ok(none);
    }

    private String suggest(Map<String, String> params) {
        JsonObject user = rest.user(params);
        String content = params.get("content");
        if (user == null) {
            return RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录");
        }
        if (content == null || content.trim().isEmpty()) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, "请输入反馈内容");
        }
        if (!user.has("suggestions")) {
            user.add("suggestions", new JsonArray());
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("content", content.trim());
        suggestion.addProperty("contactWay", params.get("contactWay"));
        suggestion.addProperty("deviceType", params.get("deviceType"));
        suggestion.addProperty("addTime", System.currentTimeMillis());
        user.getAsJsonArray("suggestions").add(suggestion);
        return rest.ok("");
    }

    /** Stores a non-empty value of the request's parameter under the same key on the user. */
    private String setText(Map<String, String> params, String key, String emptyMessage) {
        JsonObject user = rest.user(params);
        String value = params.get(key);
        if (user == null) {
            return RestBackend.fail(RestBackend.CODE_NO_SESSION, "请先登录");
        }
        if (value == null || value.trim().isEmpty()) {
            return RestBackend.fail(RestBackend.CODE_BAD_REQUEST, emptyMessage);
        }
        user.addProperty(key, value.trim());
        return rest.ok("");
    }
}
