/*
 * Stand-in for the app's backend server (test and local use only): SMS codes. A sent code is kept per
 * mobile number (StubServer.smsCode reads it, as the phone would); verifying leaves it, using it takes it.
 */
package stubserver;

import java.util.concurrent.ThreadLocalRandom;

final class Sms {
    private Sms() {
    }

    static String send(Store s, String mobile, String type) {
        String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
        s.single("sms").addProperty(mobile, code);
        return code;
    }

    static boolean check(Store s, String mobile, String code) {
        return mobile != null && code != null && code.equals(Js.str(s.single("sms"), mobile));
    }

    static boolean take(Store s, String mobile, String code) {
        if (!check(s, mobile, code)) return false;
        s.single("sms").remove(mobile);
        return true;
    }
}
