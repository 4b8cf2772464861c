// Stand-in for the app's backend server: accounts, sign-in (access token, then ticket), SMS codes, passwords, phone.
package server;

import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.utils.APIEncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import static server.Server.ROUTES;
import static server.Server.store;
import static server.Store.obj;
import static server.Store.str;

final class AuthApi {

    static void register() {
        ROUTES.put("oauth/token", r -> {
            long uid = byPhone(r.s("username", r.s("phone", "")));
            if (uid == 0 || !pwd(r.s("password", "")).equals(str(store.acc.get(uid), "password", null))) {
                throw new Server.Fail(1001, "用户名或密码错误");
            }
            return account(uid);
        });
        ROUTES.put("oauth/ticket", r -> {
            long uid = store.uidOf("token", r.s("access_token", ""));
            if (uid == 0) {
                throw new Server.Fail(401, 401, "登录已过期，请重新登录");
            }
            JsonArray tickets = new JsonArray();
            tickets.add(obj("ticket", store.token("ticket", uid), "expiresIn", 7 * 24 * 3600, "issueType", r.s("issue_type", "multi")));
            return obj("uid", uid, "tickets", tickets);
        });
        ROUTES.put("acc/third/login", r -> {
            String openid = r.s("unionid", r.s("openid", ""));
            if (openid.isEmpty()) {
                throw new Server.Fail(1002, "授权失败");
            }
            for (Map.Entry<Long, JsonObject> e : store.acc.entrySet()) {
                if (openid.equals(str(e.getValue(), "openid", null))) {
                    return account(e.getKey());
                }
            }
            long uid = newUser("");
            store.acc.get(uid).addProperty("openid", openid);
            return account(uid);
        });
        ROUTES.put("api/wechat/userInfo", r -> {
            // The WeChat exchange of the code for the user's ids happens here, on this machine.
            String id = Server.md5("wx" + r.s("code", "")).substring(0, 16);
            return obj("openid", "o" + id, "unionid", "u" + id,
                    "userInfo", obj("nickname", "微信用户" + id.substring(0, 4), "sex", 1, "headimgurl", store.base + "/img/wx_" + id + ".png"));
        });
        ROUTES.put("acc/sms", r -> sendSms(r, true));
        ROUTES.put("withDraw/phoneCode", r -> sendSms(r, false));
        ROUTES.put("acc/signup", r -> {
            String phone = r.s("phone", "");
            checkCode(phone, r.s("smsCode", ""));
            if (byPhone(phone) != 0) {
                throw new Server.Fail(1003, "该手机号已注册");
            }
            long uid = newUser(phone);
            store.acc.get(uid).addProperty("password", pwd(r.s("password", "")));
            store.acc.get(uid).addProperty("linkedmeChannel", r.s("linkedmeChannel", ""));
            return null;
        });
        ROUTES.put("acc/pwd/reset", r -> {
            String phone = r.s("phone", "");
            long uid = byPhone(phone);
            if (uid == 0) {
                throw new Server.Fail(1404, "该手机号未注册");
            }
            checkCode(phone, r.s("smsCode", ""));
            setPwd(uid, "password", r.s("newPwd", ""));
            return null;
        });
        ROUTES.put("acc/pwd/modify", r -> {
            long uid = r.me();
            if (!pwd(r.s("pwd", "")).equals(str(store.acc.get(uid), "password", null))) {
                throw new Server.Fail(1001, "原密码错误");
            }
            setPwd(uid, "password", r.s("newPwd", ""));
            return "修改成功";
        });
        ROUTES.put("acc/pwd/set", r -> {
            setPwd(r.me(), "password", r.s("newPwd", ""));
            return "设置成功";
        });
        ROUTES.put("user/paymentPasswd/reset", r -> {
            setPwd(r.me(), "payPwd", r.s("newPasswd", ""));
            return "设置成功";
        });
        ROUTES.put("user/paymentPasswd/modify", r -> {
            long uid = r.me();
            checkPayPwd(uid, r.s("oldPasswd", ""));
            setPwd(uid, "payPwd", r.s("newPasswd", ""));
            return "修改成功";
        });
        ROUTES.put("user/paymentPasswd/forget", r -> {
            String phone = r.s("phone", "");
            long uid = byPhone(phone);
            if (uid == 0) {
                throw new Server.Fail(1404, "该手机号未绑定账号");
            }
            checkCode(phone, r.s("smsCode", ""));
            setPwd(uid, "payPwd", r.s("newPwd", ""));
            return "重置成功";
        });
        ROUTES.put("sms/verify", r -> {
            checkCode(r.s("mobile", ""), r.s("code", ""));
            return "验证成功";
        });
        ROUTES.put("user/isBindPhone", r -> {
            store.user(r.l("uid"));
            if (str(store.acc.get(r.l("uid")), "phone", "").isEmpty()) {
                throw new Server.Fail(1405, "未绑定手机号");
            }
            return "已绑定";
        });
        Server.Handler bind = r -> {
            long uid = r.me();
            String phone = r.s("phone", "");
            checkCode(phone, r.s("code", ""));
            long other = byPhone(phone);
            if (other != 0 && other != uid) {
                throw new Server.Fail(1003, "该手机号已绑定其他账号");
            }
            store.acc.get(uid).addProperty("phone", phone);
            return "绑定成功";
        };
        ROUTES.put("withDraw/phone", bind);
        ROUTES.put("user/userSetRecommend", r -> {
            store.user(r.me()).addProperty("isRecommend", r.i("isRecommend"));
            return "设置成功";
        });
        ROUTES.put("user/device/token", r -> {
            store.acc.get(r.me()).addProperty("deviceToken", r.b("isSet") ? r.s("deviceTokens", "") : "");
            return "success";
        });
    }

    /** AccountInfo: uid, IM account and a fresh access token. */
    private static JsonObject account(long uid) {
        return obj("uid", uid, "imUid", String.valueOf(uid), "netEaseToken", Server.md5("im" + uid),
                "access_token", store.token("token", uid), "token_type", "bearer", "expires_in", 30 * 24 * 3600);
    }

    static long byPhone(String phone) {
        for (Map.Entry<Long, JsonObject> e : store.acc.entrySet()) {
            if (!phone.isEmpty() && phone.equals(str(e.getValue(), "phone", ""))) {
                return e.getKey();
            }
        }
        return 0;
    }

    /** A new account and its user, with no nick yet (the app then asks to complete the profile). */
    private static long newUser(String phone) {
        long uid = store.newId();
        store.users.put(uid, obj("uid", uid, "papaNo", 100000 + uid, "nick", "", "avatar", "", "gender", 0, "imUid", String.valueOf(uid),
                "privatePhoto", new JsonArray(), "userLevelVo", obj("experUrl", store.base + "/img/exper_1.png",
                "charmUrl", store.base + "/img/charm_1.png")));
        store.acc.put(uid, obj("phone", phone, "tokenAfter", 0L, "created", System.currentTimeMillis()));
        store.wallet(uid);
        store.imProfile(uid);
        return uid;
    }

    /** Passwords come DES-encrypted (DesUtil.encrypt); plain text is taken as it is. */
    static String pwd(String sent) {
        try {
            return DesUtil.decrypt(sent);
        } catch (Exception e) {
            return sent;
        }
    }

    private static void setPwd(long uid, String field, String sent) {
        String p = pwd(sent);
        if (p.isEmpty()) {
            throw new Server.Fail(1004, "密码不能为空");
        }
        store.acc.get(uid).addProperty(field, p);
        if ("password".equals(field)) {
            // tokens and tickets issued before the change stop working
            store.acc.get(uid).addProperty("tokenAfter", System.currentTimeMillis());
        }
    }

    static void checkPayPwd(long uid, String sent) {
        String p = str(store.acc.get(uid), "payPwd", null);
        if (p == null) {
            throw new Server.Fail(1006, "请先设置支付密码");
        }
        if (!p.equals(pwd(sent))) {
            throw new Server.Fail(1007, "支付密码错误");
        }
    }

    static void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(store.sms.get(phone))) {
            throw new Server.Fail(1008, "验证码错误");
        }
        store.sms.remove(phone);
    }

    /** "params" is the DES-encrypted JSON of {phone, type}, "sign" its APIEncryptUtil sign. */
    private static Object sendSms(Server.Req r, boolean typed) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(DesUtil.decrypt(r.s("params", ""))).getAsJsonObject().entrySet()) {
            p.put(e.getKey(), e.getValue().getAsString());
        }
        if (!APIEncryptUtil.paramsToSign(p).equals(r.s("sign"))) {
            throw new Server.Fail(401, "签名错误");
        }
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Server.Fail(1009, "手机号格式不正确");
        }
        String type = typed ? p.getOrDefault("type", "") : "bind";
        if ("1".equals(type) && byPhone(phone) != 0) {
            throw new Server.Fail(1003, "该手机号已注册");
        }
        if ("3".equals(type) && byPhone(phone) == 0) {
            throw new Server.Fail(1404, "该手机号未注册");
        }
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.sms.put(phone, code);
        System.out.println("[server] SMS to " + phone + ": " + code);
        return "发送成功";
    }
}
