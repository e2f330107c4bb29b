/*
 * Stand-in for the card-payment gateway that RequestHelper posts to (mars.pay.url). It answers unpaid
 * unless a test's own call sets it to pay.
 */
package stubserver;

public class PayGateway {

    /** path: what follows mars.pay.url; body: the raw request body. */
    public String handle(String path, String body) {
        return "{\"ret_code\":\"9999\",\"ret_msg\":\"unknown transaction\"}";
    }
}
