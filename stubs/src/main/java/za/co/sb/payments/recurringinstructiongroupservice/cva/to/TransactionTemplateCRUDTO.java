/*
 * Stand-in for the server's transfer object TransactionTemplateCRUDTO: a transaction of a recurring payment's template.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class TransactionTemplateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

}
