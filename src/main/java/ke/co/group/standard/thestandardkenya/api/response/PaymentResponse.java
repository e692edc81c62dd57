/*
 * Body of a payment reply; it reads no fields from the JSON.
 */
package ke.co.group.standard.thestandardkenya.api.response;

public class PaymentResponse {
}
