package gateway;

import android.content.Context;

/**
 * Stands in for the payment gateway (billing), the outside service that the PayMentGateWay*
 * screens hand an amount to. No money moves here. It answers UNPAID unless a test has called
 * answerPaid; from then until reset() every payment is answered paid with that payment id.
 */
public final class PaymentGateway {

    private static String paymentId;

    private PaymentGateway() {
    }

    /**
     * Asks for the amount to be paid. Returns the payment id when paid, or null when unpaid.
     */
    public static synchronized String pay(Context context, String amount) {
        return paymentId;
    }

    /**
     * For tests: from now on payments are answered paid with the given payment id.
     */
    public static synchronized void answerPaid(String id) {
        paymentId = id;
    }

    /**
     * For tests: back to answering unpaid.
     */
    public static synchronized void reset() {
        paymentId = null;
    }
}
