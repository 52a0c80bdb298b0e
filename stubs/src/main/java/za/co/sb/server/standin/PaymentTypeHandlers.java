/*
 * Server stand-in: the payment type, account and limit flows (TYP).
 */
package za.co.sb.server.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.sb.admin.to.custdetails.BICCodeQueryTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeListInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.to.customerpaymenttypes.CustPaymtTypeQueryTO;

public class PaymentTypeHandlers implements HandlerGroup {

    private static final String PAYMENT_TYPE = "PaymentType";

    @Override
    public void register(ServerStandIn server) {
        server.register("CVACustomerPaymentType", (request, store) -> paymentTypes((CustPaymtTypeQueryTO) request, store));
        server.register("SWIFTBIC", (request, store) -> swiftBic((BICCodeQueryTO) request, store));
        server.register("CVACollectionType", (request, store) -> collectionTypes((AgreementQueryTO) request, store));
        server.register("CVAAgreements", (request, store) ->
                agreementResult(agreements(store, ((AgreementQueryTO) request).getBankingService()), false));
        server.register("CVAPaymentTypeAccountsForAgreement", (request, store) ->
                accounts(((AccountInfoQueryTO) request).getAgreementKey(), false, store));
        server.register("CVACollectionTypeCreditAccountsForAgreement", (request, store) ->
                accounts(((AccountInfoQueryTO) request).getAgreementKey(), true, store));
        server.register("CVACreateUnpaidOptionSelectAccount", (request, store) -> unpaidPostingAccounts(store));
        server.register("CVACollectionTypeDetails", (request, store) ->
                collectionTypeDetails(((CollectionTypeCRUDTO) request).getEntityKey(), store));
    }

    /**
     * The signed-in customer's payment types whose agreement is the one named and whose name holds
     * the name given, with the customer's payment type agreements and the host-to-host ones among them.
     */
    static PaymentTypeListInfoTO paymentTypes(CustPaymtTypeQueryTO query, Store store) {
        ListTransferObject<CustomerPaymentTypeTO> found = new ListTransferObject<>();
        for (Map<String, String> agreement : agreements(store, PAYMENT_TYPE)) {
            if (!Rows.matches(agreement.get("agreementName"), query.getServiceAgreementName())) {
                continue;
            }
            for (Map<String, String> row : store.rows("typpaymenttypes")) {
                if (agreement.get("agreementKey").equals(row.get("agreementKey"))
                        && Rows.contains(row.get("paymentTypeName"), query.getTransferTypeName())) {
                    CustomerPaymentTypeTO paymentType = Rows.toBean(row, CustomerPaymentTypeTO.class);
                    paymentType.setServiceAgreementName(agreement.get("agreementName"));
                    found.getList().add(paymentType);
                }
            }
        }
        PaymentTypeListInfoTO info = new PaymentTypeListInfoTO();
        info.setPaymentTypeList(found);
        info.setAgreementList(agreementResult(agreements(store, PAYMENT_TYPE), false));
        info.setAgreementListH2HTO(agreementResult(agreements(store, PAYMENT_TYPE), true));
        return info;
    }

    /**
     * The collection types of the signed-in customer's agreements of the banking service asked for,
     * with the host-to-host ones among those agreements.
     */
    static CollectionTypeListInfoTO collectionTypes(AgreementQueryTO query, Store store) {
        CollectionTypeListTO list = new CollectionTypeListTO();
        for (Map<String, String> agreement : agreements(store, query.getBankingService())) {
            for (Map<String, String> row : store.rows("typcollectiontypes")) {
                if (agreement.get("agreementKey").equals(row.get("agreementKey"))) {
                    CollectionTypeTO collectionType = Rows.toBean(row, CollectionTypeTO.class);
                    collectionType.setCustomerAgreementsKey(Long.valueOf(agreement.get("agreementKey")));
                    collectionType.setCustomerAgreementsName(agreement.get("agreementName"));
                    list.getCollectionTypeList().add(collectionType);
                }
            }
        }
        CollectionTypeListInfoTO info = new CollectionTypeListInfoTO();
        info.setCollectionTypeList(list);
        info.setAgreementListH2HTO(agreementResult(agreements(store, query.getBankingService()), true));
        return info;
    }

    /**
     * The statement reference and unpaid processing options of one of the signed-in customer's
     * collection types; none for a collection type of another customer.
     */
    static CollectionTypeCRUDTO collectionTypeDetails(Long collectionTypeKey, Store store) {
        CollectionTypeCRUDTO details = new CollectionTypeCRUDTO();
        Map<String, String> row = store.find("typcollectiontypes", "collectionTypeKey", String.valueOf(collectionTypeKey));
        if (row == null || !isCustomersAgreement(row.get("agreementKey"), store)) {
            return details;
        }
        details.setEntityKey(collectionTypeKey);
        details.setStatementReferenceType(row.get("statementReferenceType"));
        details.setPostingOption(row.get("postingOption"));
        details.setStatementReference(row.get("statementReference"));
        for (Map<String, String> option : store.rows("typunpaidoptions")) {
            if (row.get("collectionTypeKey").equals(option.get("collectionTypeKey"))) {
                details.getUnpaidOptions().add(Rows.toBean(option, UnpaidOptionTO.class));
            }
        }
        return details;
    }

    private static boolean isCustomersAgreement(String agreementKey, Store store) {
        for (Map<String, String> agreement : agreements(store, null)) {
            if (agreement.get("agreementKey").equals(agreementKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The accounts of the signed-in customer's agreement; only those collections may credit where
     * asked.
     */
    static AccountInfoListTO accounts(Long agreementKey, boolean collectionCreditOnly, Store store) {
        AccountInfoListTO list = new AccountInfoListTO();
        if (!isCustomersAgreement(String.valueOf(agreementKey), store)) {
            return list;
        }
        for (Map<String, String> row : store.rows("typaccounts")) {
            if (String.valueOf(agreementKey).equals(row.get("agreementKey"))
                    && (!collectionCreditOnly || "Y".equals(row.get("collectionCredit")))) {
                list.getAccounts().add(Rows.toBean(row, AccountInfoTO.class));
            }
        }
        return list;
    }

    /** The accounts of the signed-in customer's agreements that unpaid options may post to. */
    static za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO unpaidPostingAccounts(Store store) {
        za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO list =
                new za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO();
        for (Map<String, String> agreement : agreements(store, null)) {
            for (Map<String, String> row : store.rows("typaccounts")) {
                if (agreement.get("agreementKey").equals(row.get("agreementKey")) && "Y".equals(row.get("unpaidPosting"))) {
                    list.getAccounts().add(Rows.toBean(row, za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO.class));
                }
            }
        }
        return list;
    }

    /** The SWIFT BIC of the customer asked for; no BIC where the store names none. */
    static BICCodeTO swiftBic(BICCodeQueryTO query, Store store) {
        Map<String, String> row = store.find("typcustomerbics", "customerId", String.valueOf(query.getCustomerKey()));
        return row == null ? new BICCodeTO() : Rows.toBean(row, BICCodeTO.class);
    }

    /** The signed-in customer's agreements of the banking service; all of them where none is named. */
    static List<Map<String, String>> agreements(Store store, String bankingService) {
        String customerId = store.rows("customer").get(0).get("customerId");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : store.rows("typagreements")) {
            if (customerId.equals(row.get("customerId")) && Rows.matches(row.get("bankingService"), bankingService)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The agreements as transfer objects; only the host-to-host ones where asked. */
    static AgreementResultTO agreementResult(List<Map<String, String>> agreements, boolean hostToHostOnly) {
        AgreementResultTO result = new AgreementResultTO();
        for (Map<String, String> row : agreements) {
            if (!hostToHostOnly || "Y".equals(row.get("hostToHost"))) {
                result.addAgreementTO(Rows.toBean(row, AgreementTO.class));
            }
        }
        return result;
    }
}
