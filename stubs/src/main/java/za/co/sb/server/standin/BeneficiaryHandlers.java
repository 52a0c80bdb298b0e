/*
 * Server stand-in: the beneficiary flows (BEN). The signed-in customer's beneficiaries with their
 * payment types, references, pay alerts, payments and audit trails; billers paid by CDI number;
 * account types; the print audit of the beneficiary screens.
 */
package za.co.sb.server.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailListTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.accountverificationservice.to.BranchListTO;
import za.co.sb.payments.accountverificationservice.to.BranchTO;
import za.co.sb.payments.beneficiary.to.AccountTypeListTO;
import za.co.sb.payments.beneficiary.to.AccountTypeTO;
import za.co.sb.payments.beneficiary.to.AgreementQueryTO;
import za.co.sb.payments.beneficiary.to.AlertDetailsListTO;
import za.co.sb.payments.beneficiary.to.AlertDetailsTO;
import za.co.sb.payments.beneficiary.to.BankingServiceAttributeTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryDetailListPerfTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryDetailTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryEntityQueryTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportQueryTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryPerfTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryTransactionHistoryTO;
import za.co.sb.payments.beneficiary.to.BillerListTO;
import za.co.sb.payments.beneficiary.to.BillerPopupInitTO;
import za.co.sb.payments.beneficiary.to.BillerTO;
import za.co.sb.payments.beneficiary.to.BillerValidationRuleTO;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;
import za.co.sb.payments.beneficiary.to.CounterPartyAuditTrailTO;
import za.co.sb.payments.beneficiary.to.CounterPartyDetailTO;
import za.co.sb.payments.beneficiary.to.CounterPartyListTO;
import za.co.sb.payments.beneficiary.to.CustomerPaymentProfileTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyListTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyQueryTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyTO;
import za.co.sb.payments.beneficiary.to.PaymentProfileListTO;
import za.co.sb.payments.common.client.counterparties.FileVersionPanel;
import za.co.sb.payments.instructionservice.to.BeneficiaryDetailQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryListTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryRootTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryListQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryQueryTO;

public class BeneficiaryHandlers implements HandlerGroup {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Africa/Johannesburg");

    @Override
    public void register(ServerStandIn server) {
        server.register("serviceAttributeValueForCustomer", (request, store) -> serviceAttribute((AgreementQueryTO) request, store));
        server.register("FetchPaymentProfiles", (request, store) -> paymentProfiles(store, null));
        server.register("AccountTypeListData", (request, store) -> accountTypes(store));
        server.register("loadBeneficiariesPerf", (request, store) -> beneficiaryPage((BeneficiaryQueryPerfTO) request, store));
        server.register("loadBeneficiary", (request, store) -> payableBeneficiaries((BeneficiaryDetailQueryTO) request, store));
        server.register("beneficiaryLogAuditTrailPrint", (request, store) -> logPrint((BeneficiaryCRUDTO) request, store));
        server.register("fetchBeneficiaryDetails", (request, store) -> beneficiaryDetails((BeneficiaryEntityQueryTO) request, store));
        server.register("PayAlertDetails", (request, store) -> saveAlerts((BeneficiaryCRUDTO) request, store));
        server.register("fetchBillers", (request, store) -> billers((CdiQueryTO) request, store));
        server.register("initBillerCdiPopup", (request, store) -> billerPopup((CdiQueryTO) request, store));
        server.register("fetchBillerReferencesCVA", (request, store) -> billerReferences((BeneficiaryEntityQueryTO) request, store));
        server.register("checkIfDynamicReferenceAllowed", (request, store) -> billerRule((BeneficiaryEntityQueryTO) request, store));
        server.register("fetchDormantBeneficiary", (request, store) -> dormant((DormantCounterpartyQueryTO) request, store));
        server.register("loadBeneficiaries", (request, store) -> counterParties(store));
        server.register("fetchUnusedBeneficiaryOptimized", (request, store) -> unused((BeneficiaryQueryTO) request, store));
        server.register("fetchBeneficiaryListReportLogo", (request, store) -> reportLogo(store));
        server.register("loadAVSBatchDetails", (request, store) -> verifiedAccounts((AVSQueryTO) request, store));
        server.register("fetchBankDetailsAVS", (request, store) -> banksOfSortCodes((AVSQueryTO) request, store));
        server.register("fetchImportedBeneficiaries", (request, store) -> importedBeneficiaries(store));
        server.register("importBeneficiaries", (request, store) -> importBeneficiaries(request, store));
        server.register("fetchActiveFileMapperTemplates", za.co.sb.payments.beneficiary.to.LongTO.class,
                (request, store) -> exportTemplates(store));
        server.register(FileVersionPanel.FILE_VERSIONS_FLOW, (request, store) -> fileVersions((StringParamQueryTO) request, store));
        server.register("fetchFileMapperExport", BeneficiaryExportQueryTO.class,
                (request, store) -> templateExport((BeneficiaryExportQueryTO) request, store));
        server.register("fetchBeneficiaryForExport", (request, store) -> exportRows((BeneficiaryExportQueryTO) request, store));
        server.register("fetchPaymentTransactionHistory", PaymentTransactionsHistoryListQueryTO.class,
                (request, store) -> paymentHistory((PaymentTransactionsHistoryListQueryTO) request, store));
    }

    /** The signed-in customer's value of the banking service's attribute; F (off) where none is set. */
    static BankingServiceAttributeTO serviceAttribute(AgreementQueryTO query, Store store) {
        BankingServiceAttributeTO attribute = new BankingServiceAttributeTO();
        attribute.setValue("F");
        for (Map<String, String> row : store.rows("serviceattributes")) {
            if (row.get("customerKey").equals(customer(store)) && row.get("bankingService").equals(query.getBankingService())) {
                attribute.setValue(row.get("value"));
            }
        }
        return attribute;
    }

    /** The customer's payment types; with a user, only those the user may pay with. */
    static PaymentProfileListTO paymentProfiles(Store store, String user) {
        PaymentProfileListTO list = new PaymentProfileListTO();
        for (Map<String, String> row : store.rows("paymentprofiles")) {
            if (row.get("customerId").equals(customer(store)) && (user == null || Rows.contains(row.get("users"), user))) {
                list.getPaymentProfiles().add(Rows.toBean(row, CustomerPaymentProfileTO.class));
            }
        }
        return list;
    }

    static AccountTypeListTO accountTypes(Store store) {
        AccountTypeListTO list = new AccountTypeListTO();
        for (Map<String, String> row : store.rows("accounttypes")) {
            list.getAccountTypes().add(Rows.toBean(row, AccountTypeTO.class));
        }
        return list;
    }

    /** A page of the customer's beneficiaries that pass every filter the query holds. */
    static BeneficiaryDetailListPerfTO beneficiaryPage(BeneficiaryQueryPerfTO q, Store store) {
        List<BeneficiaryDetailTO> found = new ArrayList<>();
        for (Map<String, String> row : beneficiaries(store)) {
            if (Rows.contains(row.get("counterPartyName"), q.getCounterPartyName())
                    && Rows.contains(row.get("surname"), q.getSurname())
                    && codeMatches(row.get("referenceIDX"), q.getReferenceIDX(), q.getBeneficiaryCodeTo())
                    && (Rows.startsWith(row.get("accountNumber"), q.getAccountNumber())
                        || Rows.startsWith(row.get("iban"), q.getAccountNumber()))
                    && Rows.matches(row.get("accountType"), q.getAccountType())
                    && Rows.matches(row.get("bankCountryCode"), q.getCountryCode())
                    && Rows.matches(row.get("nationality"), q.getNationality())
                    && Rows.startsWith(row.get("cdiNumber"), q.getCdiNumber())
                    && Rows.contains(row.get("bankName"), q.getBankName())
                    && Rows.startsWith(row.get("branchSortCode"), q.getBranchSortCode())
                    && Rows.startsWith(row.get("bicSwiftCode"), q.getBicSwiftCode())
                    && (Rows.isBlank(q.getPaymentType()) || profileNames(row, store).contains(q.getPaymentType()))
                    && categoryMatches(row.get("insClassification"), q.getPaymentCategory())
                    && statusMatches(row, q.getStatusCode())
                    && Rows.matches(row.get("entityType") == null ? "n" : row.get("entityType"), q.getEntityType())) {
                found.add(detail(row, store));
            }
        }
        BeneficiaryDetailListPerfTO page = new BeneficiaryDetailListPerfTO();
        page.setBeneficiaryDetails(page(found, q.getPageNumber(), q.getPageSize()));
        return page;
    }

    /**
     * A page of the customer's active beneficiaries that a payment may pay and that pass the
     * query's filters: name, surname, code, account or IBAN, CDI number, bank country (one given,
     * or one of the bank countries the payment's instruments can pay), nationality, payment type,
     * category (no company one where the instruments may pay none), entity type and, where asked,
     * the currency of their limit.
     */
    static BeneficiaryDetailListPerfTO payableBeneficiaries(BeneficiaryDetailQueryTO q, Store store) {
        List<BeneficiaryDetailTO> found = new ArrayList<>();
        for (Map<String, String> row : beneficiaries(store)) {
            if ("N".equals(row.get("statusCode"))
                    && Rows.contains(row.get("counterPartyName"), q.getCounterPartyName())
                    && Rows.contains(row.get("surname"), q.getCounterPartySurname())
                    && Rows.startsWith(row.get("referenceIDX"), q.getReferenceIDX())
                    && (Rows.startsWith(row.get("accountNumber"), q.getAccountNumber())
                        || Rows.startsWith(row.get("iban"), q.getAccountNumber()))
                    && Rows.startsWith(row.get("cdiNumber"), q.getCdiNumber())
                    && Rows.matches(row.get("bankCountryCode"), q.getCountryCode())
                    && (q.getBankCountryCodes() == null || q.getBankCountryCodes().contains(row.get("bankCountryCode")))
                    && Rows.matches(row.get("nationality"), q.getNationality())
                    && (Rows.isBlank(q.getPaymentType()) || profileNames(row, store).contains(q.getPaymentType()))
                    && categoryMatches(row.get("insClassification"), q.getPaymentCategory())
                    && !(Boolean.FALSE.equals(q.getCdiAllowed()) && "cdi".equals(row.get("insClassification")))
                    && Rows.matches(row.get("entityType") == null ? "N" : row.get("entityType"), q.getEntityType())
                    && (Rows.isBlank(q.getTransferCurrency()) || row.get("transactionLimitCurrency") == null
                        || Rows.matches(row.get("transactionLimitCurrency"), q.getTransferCurrency()))) {
                found.add(detail(row, store));
            }
        }
        BeneficiaryDetailListPerfTO page = new BeneficiaryDetailListPerfTO();
        page.setBeneficiaryDetails(page(found, q.getPageNumber(), q.getPageSize()));
        return page;
    }

    /** A code, or a range of codes from the first to the last given. */
    private static boolean codeMatches(String code, String from, String to) {
        if (Rows.isBlank(to)) {
            return Rows.startsWith(code, from);
        }
        return code != null && code.compareToIgnoreCase(from.trim()) >= 0 && code.compareToIgnoreCase(to.trim()) <= 0;
    }

    /** cdi: company beneficiaries; international: domestic and international ones; any other: domestic ones. */
    private static boolean categoryMatches(String classification, String category) {
        if (Rows.isBlank(category)) {
            return true;
        }
        if ("cdi".equalsIgnoreCase(category)) {
            return "cdi".equals(classification);
        }
        if ("international".equalsIgnoreCase(category)) {
            return !"cdi".equals(classification);
        }
        return "domestic".equals(classification);
    }

    /** ACT: active (status N); any other code: awaiting that authorisation. */
    private static boolean statusMatches(Map<String, String> row, String status) {
        if (Rows.isBlank(status)) {
            return true;
        }
        return "ACT".equals(status) ? "N".equals(row.get("statusCode")) : status.equals(row.get("authoriseStatus"));
    }

    /** A beneficiary as the lists show it, with its payment types, pay alerts and references. */
    static BeneficiaryDetailTO detail(Map<String, String> row, Store store) {
        BeneficiaryDetailTO detail = Rows.toBean(row, BeneficiaryDetailTO.class);
        detail.setPaymentProfiles(String.join(", ", profileNames(row, store)));
        detail.setCreationDate(date(row.get("created"), DAY));
        detail.setAction(row.get("statusCode"));
        AlertDetailsListTO alerts = alerts(row.get("entityKey"), store);
        if (!alerts.getAlertDetailsList().isEmpty()) {
            detail.setAlertDetailsListTO(alerts);
        }
        BeneficiaryAdditionalReferenceListTO refs = references(store, "beneficiaryrefs", "beneficiaryKey", row.get("entityKey"));
        if (!refs.getAdditionalRefList().isEmpty()) {
            detail.setBeneficiaryAdditionalReferenceListTO(refs);
        }
        return detail;
    }

    /** The names of the payment types the beneficiary may be paid with. */
    static List<String> profileNames(Map<String, String> beneficiary, Store store) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> link : store.rows("beneficiaryprofiles")) {
            if (link.get("beneficiaryKey").equals(beneficiary.get("entityKey"))) {
                names.add(store.find("paymentprofiles", "entityKey", link.get("profileKey")).get("customerPaymentProfileName"));
            }
        }
        return names;
    }

    static AlertDetailsListTO alerts(String beneficiaryKey, Store store) {
        AlertDetailsListTO alerts = new AlertDetailsListTO();
        for (Map<String, String> row : store.rows("payalerts")) {
            if (row.get("beneficiaryKey").equals(beneficiaryKey)) {
                AlertDetailsTO alert = Rows.toBean(row, AlertDetailsTO.class);
                alert.setEntityKey(Long.valueOf(row.get("alertKey")));
                alert.setWhenModified(date(row.get("modified"), MINUTE));
                alerts.addPayAlertDetails(alert);
            }
        }
        return alerts;
    }

    /** The additional references of the table's rows whose owner column holds the key, in order. */
    static BeneficiaryAdditionalReferenceListTO references(Store store, String table, String owner, String key) {
        BeneficiaryAdditionalReferenceListTO refs = new BeneficiaryAdditionalReferenceListTO();
        for (Map<String, String> row : store.rows(table)) {
            if (row.get(owner).equals(key)) {
                refs.getAdditionalRefList().add(Rows.toBean(row, BeneficiaryAdditionalReferenceTO.class));
            }
        }
        return refs;
    }

    /** One of the customer's beneficiaries with its references, pay alerts, audit trail and payments. */
    static BeneficiaryCRUDTO beneficiaryDetails(BeneficiaryEntityQueryTO query, Store store) {
        Map<String, String> row = beneficiary(store, String.valueOf(query.getEntityKey()));
        BeneficiaryCRUDTO b = new BeneficiaryCRUDTO();
        b.setEntityKey(query.getEntityKey());
        b.setAccountNumber(row.get("accountNumber"));
        b.setCdiNumber(row.get("cdiNumber"));
        b.setAlertDetailsListTO(alerts(row.get("entityKey"), store));
        b.setBeneficiaryAdditionalReferenceListTO(references(store, "beneficiaryrefs", "beneficiaryKey", row.get("entityKey")));
        for (Map<String, String> audit : store.rows("beneficiaryaudit")) {
            if (audit.get("beneficiaryKey").equals(row.get("entityKey"))) {
                CounterPartyAuditTrailTO entry = Rows.toBean(audit, CounterPartyAuditTrailTO.class);
                entry.setDateAndTime(date(audit.get("logged"), MINUTE));
                entry.setParameters(audit.get("params") == null ? new String[0] : audit.get("params").split(";"));
                b.getAuditTrails().add(entry);
            }
        }
        for (Map<String, String> payment : PaymentExportHandlers.payments(store)) {
            if (row.get("referenceIDX").equals(payment.get("beneficiaryCode"))) {
                BeneficiaryTransactionHistoryTO history = Rows.toBean(payment, BeneficiaryTransactionHistoryTO.class);
                history.setDate(date(payment.get("valueDay"), DAY));
                history.setCustomerPaymentTypeKey(Long.valueOf(payment.get("paymentTypeKey")));
                history.setHideBeneficiaryEnabled("Y".equals(payment.get("hideBeneficiary")));
                b.getCounterPartyTransactionHistoryList().add(history);
            }
        }
        for (Map<String, String> link : store.rows("beneficiaryprofiles")) {
            if (link.get("beneficiaryKey").equals(row.get("entityKey"))) {
                b.getLinkedPaymentProfiles().add(Rows.toBean(store.find("paymentprofiles", "entityKey", link.get("profileKey")),
                        CustomerPaymentProfileTO.class));
            }
        }
        b.setPaymentProfileListTO(paymentProfiles(store, store.rows("user").get(0).get("userName")));
        return b;
    }

    /**
     * Replaces a beneficiary's pay alerts with those given: alerts left out are removed, the others
     * are kept or added; a new or changed alert is pending (PC) until sent. Gives the alerts stored.
     */
    static AlertDetailsListTO saveAlerts(BeneficiaryCRUDTO given, Store store) {
        String key = beneficiary(store, String.valueOf(given.getEntityKey())).get("entityKey");
        List<Map<String, String>> rows = store.rows("payalerts");
        List<String> kept = new ArrayList<>();
        for (AlertDetailsTO alert : given.getAlertDetailsListTO().getAlertDetailsList()) {
            if (alert.getEntityKey() != null) {
                kept.add(String.valueOf(alert.getEntityKey()));
            }
        }
        rows.removeIf(row -> row.get("beneficiaryKey").equals(key) && !kept.contains(row.get("alertKey")));
        for (AlertDetailsTO alert : given.getAlertDetailsListTO().getAlertDetailsList()) {
            Map<String, String> row = alert.getEntityKey() == null ? null
                    : store.find("payalerts", "alertKey", String.valueOf(alert.getEntityKey()));
            if (row != null && !key.equals(row.get("beneficiaryKey"))) {
                row = null;
            }
            String[] values = {alert.getAlertType(), alert.getNotify(), alert.getTitleAndName(), alert.getEmailOrNumber()};
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("beneficiaryKey", key);
                store.insert("payalerts", "alertKey", row);
            } else if (Objects.equals(values[0], row.get("alertType")) && Objects.equals(values[1], row.get("notify"))
                    && Objects.equals(values[2], row.get("titleAndName"))
                    && Objects.equals(values[3], row.get("emailOrNumber"))) {
                continue;
            }
            row.put("alertType", values[0]);
            row.put("notify", values[1]);
            row.put("titleAndName", values[2]);
            row.put("emailOrNumber", values[3]);
            row.put("alertStatus", "PC");
            row.put("modified", format(MINUTE).format(new Date()));
        }
        return alerts(key, store);
    }

    /** Billers by name, CDI number or biller id, country and account. */
    static BillerListTO billers(CdiQueryTO query, Store store) {
        BillerListTO list = new BillerListTO();
        for (Map<String, String> row : store.rows("cdibillers")) {
            if (Rows.contains(row.get("billerName"), query.getCdiName())
                    && (Rows.startsWith(row.get("cdiNumber"), query.getCdiNumber())
                        || Rows.matches(row.get("billerId"), query.getCdiNumber()))
                    && Rows.matches(row.get("billerCountryCode"), query.getCdiCountryCode())
                    && Rows.matches(row.get("billerAccNumber"), query.getBillerAccountNumber())) {
                list.getBillerList().add(Rows.toBean(row, BillerTO.class));
            }
        }
        return list;
    }

    /**
     * The customer's beneficiaries whose last stored payment (PaymentExportHandlers.payments) falls
     * in the query's date range (a missing end leaves the range open), with that payment. A stored
     * third-party payment credits its beneficiary (credit/debit indicator C, transaction type C); no
     * query, or one for other payments, gives none.
     */
    static DormantCounterpartyListTO dormant(DormantCounterpartyQueryTO query, Store store) {
        DormantCounterpartyListTO list = new DormantCounterpartyListTO();
        if (query == null || query.getCreditDebitIndicator() != 'C' || query.getTransactionType() != 'C') {
            return list;
        }
        for (Map<String, String> row : beneficiaries(store)) {
            Map<String, String> last = null;
            for (Map<String, String> payment : PaymentExportHandlers.payments(store)) {
                if (row.get("referenceIDX").equals(payment.get("beneficiaryCode"))
                        && (last == null || payment.get("valueDay").compareTo(last.get("valueDay")) > 0)) {
                    last = payment;
                }
            }
            Date paid = last == null ? null : date(last.get("valueDay"), DAY);
            if (paid != null && (query.getFromDate() == null || !paid.before(query.getFromDate()))
                    && (query.getToDate() == null || !paid.after(query.getToDate()))) {
                DormantCounterpartyTO dormant = Rows.toBean(row, DormantCounterpartyTO.class);
                dormant.setCode(row.get("referenceIDX"));
                dormant.setName(row.get("counterPartyName"));
                dormant.setReference(row.get("counterPartyReference"));
                dormant.setTransactionId(Long.valueOf(last.get("transactionId")));
                dormant.setPaymentType(last.get("paymentTypeName"));
                dormant.setTransactionAmount(new BigDecimal(last.get("amount")));
                dormant.setTransferCurrency(last.get("currency"));
                dormant.setLastPaymentDate(paid);
                list.getDormantCounterparty().add(dormant);
            }
        }
        return list;
    }

    /** The customer's beneficiaries with their status and references. */
    static CounterPartyListTO counterParties(Store store) {
        CounterPartyListTO list = new CounterPartyListTO();
        for (Map<String, String> row : beneficiaries(store)) {
            CounterPartyDetailTO detail = Rows.toBean(row, CounterPartyDetailTO.class);
            detail.setAction(row.get("statusCode"));
            detail.setCreationDate(date(row.get("created"), DAY));
            detail.setBeneficiaryAdditionalReferenceListTO(references(store, "beneficiaryrefs", "beneficiaryKey", row.get("entityKey")));
            list.getCounterPartyList().add(detail);
        }
        return list;
    }

    /** A page of the customer's beneficiaries that no stored payment paid. */
    static CounterPartyListTO unused(BeneficiaryQueryTO query, Store store) {
        List<Map<String, String>> payments = PaymentExportHandlers.payments(store);
        List<BeneficiaryDetailTO> unused = new ArrayList<>();
        for (Map<String, String> row : beneficiaries(store)) {
            if (payments.stream().noneMatch(payment -> row.get("referenceIDX").equals(payment.get("beneficiaryCode")))) {
                unused.add(detail(row, store));
            }
        }
        CounterPartyListTO list = new CounterPartyListTO();
        list.setUnUsedBeneficiaryList(page(unused, query.getPageNumber(), query.getPageSize()));
        return list;
    }

    /** The BIC whose logo the beneficiary reports carry. */
    static CounterPartyListTO reportLogo(Store store) {
        CounterPartyListTO logo = new CounterPartyListTO();
        Map<String, String> setting = store.find("beneficiarysettings", "name", "ReportLogoBic");
        logo.setBic(setting == null ? null : setting.get("value"));
        return logo;
    }

    /** The accounts the query's customer had verified; with validResponseOnly, those found. */
    static AVSBatchDetailListTO verifiedAccounts(AVSQueryTO query, Store store) {
        AVSBatchDetailListTO list = new AVSBatchDetailListTO();
        for (Map<String, String> row : store.rows("verifiedaccounts")) {
            if (row.get("customerKey").equals(String.valueOf(query.getCustomerKey())) && (!query.isValidResponseOnly()
                    || ("COMPLETE".equals(row.get("requestStatus")) && "Y".equals(row.get("isAccountFound"))))) {
                AVSRequestResponseTO account = Rows.toBean(row, AVSRequestResponseTO.class);
                account.setWhenModified(new Timestamp(date(row.get("verified"), MINUTE).getTime()));
                list.getAvsRequestDetail().add(account);
            }
        }
        return list;
    }

    /** The bank of each sort code the query names that a branch has. */
    static BranchListTO banksOfSortCodes(AVSQueryTO query, Store store) {
        BranchListTO list = new BranchListTO();
        for (String sortCode : query == null ? new ArrayList<String>() : query.getSortCodes()) {
            Map<String, String> branch = store.find("branches", "sortCode", sortCode);
            if (branch != null) {
                BranchTO to = new BranchTO();
                to.setBranchCode(sortCode);
                to.setBankName(branch.get("bankName"));
                list.getBranchTOs().add(to);
            }
        }
        return list;
    }

    /**
     * The beneficiaries of the customer's import file as checked against its beneficiaries: a code
     * already active is a Duplicate, one awaiting authorisation Pending; a line with issues (no
     * name; an account number of zeros) Failed; any other Successful.
     */
    static ListTransferObject<za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO> importedBeneficiaries(Store store) {
        ListTransferObject<za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO> list = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("importedbeneficiaries")) {
            if (row.get("customerKey").equals(customer(store))) {
                list.getList().add(checkedImport(row, store));
            }
        }
        return list;
    }

    private static za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO checkedImport(Map<String, String> row, Store store) {
        za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO imported =
                Rows.toBean(row, za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO.class);
        for (String profile : row.get("profileKeys") == null ? new String[0] : row.get("profileKeys").split(";")) {
            imported.getLinkedPaymentProfiles().add(Rows.toBean(store.find("paymentprofiles", "entityKey", profile),
                    za.co.sb.payments.common.to.CustomerPaymentProfileTO.class));
        }
        Map<String, String> existing = null;
        for (Map<String, String> beneficiary : beneficiaries(store)) {
            if (beneficiary.get("referenceIDX").equals(row.get("referenceIDX"))) {
                existing = beneficiary;
            }
        }
        IssueLogTO issues = new IssueLogTO();
        if (Rows.isBlank(row.get("counterPartyName"))) {
            issues.getIssues().add(issue("PAY_ERRbeneficiaryNameMissing", row.get("referenceIDX")));
        }
        if (!"cdi".equals(row.get("classification")) && row.get("accountNumber").matches("0+")) {
            issues.getIssues().add(issue("200004", row.get("accountNumber")));
        }
        if (existing != null) {
            imported.setInFileStatus("N".equals(existing.get("statusCode")) ? "Duplicate" : "Pending");
        } else if (!issues.getIssues().isEmpty()) {
            imported.setInFileStatus("Failed");
            imported.setIssueLogTO(issues);
        } else {
            imported.setInFileStatus("Successful");
        }
        return imported;
    }

    private static IssueTO issue(String code, String param) {
        IssueTO issue = new IssueTO();
        issue.setDomain("BeneficiaryImport");
        issue.setIssueType("VALIDATION");
        issue.setMessageCode(code);
        issue.setMessageParams(new String[] {param});
        return issue;
    }

    /**
     * Creates the import's successful beneficiaries of the codes given, awaiting the customer's
     * authorisation, with their payment types and references, and takes them off the import.
     * Gives the codes created.
     */
    @SuppressWarnings("unchecked")
    static ListTransferObject<String> importBeneficiaries(TransferObject request, Store store) {
        ListTransferObject<String> created = new ListTransferObject<>();
        List<String> codes = ((ListTransferObject<String>) request).getList();
        List<Map<String, String>> staged = store.rows("importedbeneficiaries");
        for (Map<String, String> row : new ArrayList<>(staged)) {
            if (!row.get("customerKey").equals(customer(store)) || !codes.contains(row.get("referenceIDX"))
                    || !"Successful".equals(checkedImport(row, store).getInFileStatus())) {
                continue;
            }
            Map<String, String> beneficiary = new LinkedHashMap<>();
            beneficiary.put("customerKey", row.get("customerKey"));
            beneficiary.put("referenceIDX", row.get("referenceIDX"));
            beneficiary.put("counterPartyName", row.get("counterPartyName"));
            beneficiary.put("entityType", "E");
            beneficiary.put("insClassification", row.get("classification"));
            beneficiary.put("accountNumber", row.get("accountNumber"));
            beneficiary.put("bankName", row.get("financialInstitutionName"));
            beneficiary.put("branchSortCode", row.get("branchSortCode"));
            beneficiary.put("bicSwiftCode", row.get("internationalBankBicCode"));
            beneficiary.put("bankCountryCode", row.get("internationalBankBicCode").substring(4, 6));
            beneficiary.put("counterPartyReference", row.get("counterPartyReference"));
            beneficiary.put("statusCode", "U");
            beneficiary.put("authoriseStatus", "ACA");
            beneficiary.put("created", format(DAY).format(new Date()));
            beneficiary.put("capturer", store.rows("user").get(0).get("userName"));
            beneficiary.put("hidebeneficiaryenabled", "false");
            String key = store.insert("beneficiaries", "entityKey", beneficiary).get("entityKey");
            for (String profile : row.get("profileKeys") == null ? new String[0] : row.get("profileKeys").split(";")) {
                Map<String, String> link = new LinkedHashMap<>();
                link.put("beneficiaryKey", key);
                link.put("profileKey", profile);
                store.insert("beneficiaryprofiles", null, link);
            }
            if (row.get("secondReference") != null) {
                String[] refs = {row.get("counterPartyReference"), row.get("secondReference")};
                for (int i = 0; i < refs.length; i++) {
                    Map<String, String> ref = new LinkedHashMap<>();
                    ref.put("beneficiaryKey", key);
                    ref.put("seq", String.valueOf(i + 1));
                    ref.put("hintText", refs[i]);
                    store.insert("beneficiaryrefs", null, ref);
                }
            }
            staged.remove(row);
            created.getList().add(row.get("referenceIDX"));
        }
        return created;
    }

    /** The customer's active templates of beneficiary exports. */
    static FileMapperTemplateRequestListTO exportTemplates(Store store) {
        FileMapperTemplateRequestListTO list = new FileMapperTemplateRequestListTO();
        for (Map<String, String> row : store.rows("beneficiaryexporttemplates")) {
            if (row.get("customerKey").equals(customer(store)) && "Y".equals(row.get("active"))) {
                list.getList().add(Rows.toBean(row, FileMapperTemplateRequestTO.class));
            }
        }
        return list;
    }

    /** The versions of a file format, oldest first. */
    static ListTransferObject<String> fileVersions(StringParamQueryTO query, Store store) {
        ListTransferObject<String> versions = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("fileversions")) {
            if (row.get("fileFormat").equals(query.getInputStringParam())) {
                versions.getList().add(row.get("version"));
            }
        }
        return versions;
    }

    /** The beneficiaries of the keys, in the keys' order, as an export writes them. */
    static BeneficiaryExportListTO exportRows(BeneficiaryExportQueryTO query, Store store) {
        BeneficiaryExportListTO list = new BeneficiaryExportListTO();
        for (String key : query.getKeys()) {
            Map<String, String> row = beneficiary(store, key);
            BeneficiaryExportTO export = new BeneficiaryExportTO();
            export.setBeneficiaryCode(row.get("referenceIDX"));
            export.setName(row.get("surname") == null ? row.get("counterPartyName")
                    : row.get("surname") + ", " + row.get("counterPartyName"));
            export.setInstrumentClassification("cdi".equals(row.get("insClassification")) ? "03"
                    : "international".equals(row.get("insClassification")) ? "02" : "01");
            export.setAccountNumber(row.get("accountNumber") == null ? row.get("iban") : row.get("accountNumber"));
            export.setBranchNumber(row.get("branchSortCode"));
            Map<String, String> branch = store.find("branches", "sortCode", row.get("branchSortCode"));
            export.setBankBranchName(branch == null ? null : branch.get("branchName"));
            export.setBankName(row.get("bankName"));
            export.setSwiftAddress(row.get("bicSwiftCode"));
            export.setCountryCode(row.get("bankCountryCode"));
            export.setCdiNumber(row.get("cdiNumber"));
            export.setReference(row.get("counterPartyReference"));
            list.getBeneficiaries().add(export);
        }
        return list;
    }

    /**
     * The beneficiaries of the keys written by one of the customer's templates: its fields, comma
     * separated for a CSV template (a value holding a comma or quote quoted, as in the standard
     * export) and tab separated for a TXT one, sorted by code (DESC: last first); the file
     * gzip-compressed.
     */
    static FileMapperExportResultTO templateExport(BeneficiaryExportQueryTO query, Store store) {
        Map<String, String> template = store.find("beneficiaryexporttemplates", "entityKey", String.valueOf(query.getTemplateId()));
        if (template == null || !template.get("customerKey").equals(customer(store))) {
            throw new TanzaniteRuntimeException("ERRtemplateNotFound " + query.getTemplateId());
        }
        List<BeneficiaryExportTO> beneficiaries = exportRows(query, store).getBeneficiaries();
        Comparator<BeneficiaryExportTO> byCode = Comparator.comparing(BeneficiaryExportTO::getBeneficiaryCode);
        beneficiaries.sort("DESC".equals(query.getSortOption()) ? byCode.reversed() : byCode);
        String delimiter = "TXT".equals(template.get("inputFileFormat")) ? "\t" : ",";
        StringBuilder file = new StringBuilder();
        for (BeneficiaryExportTO beneficiary : beneficiaries) {
            Data values = TransferObjectUtil.returnAsData(beneficiary);
            List<String> line = new ArrayList<>();
            for (String field : template.get("fields").split(",")) {
                String value = values.getValue(TransferObjectUtil.capitalize(field.trim()));
                value = value == null ? "" : value;
                line.add(",".equals(delimiter) && (value.contains(",") || value.contains("\""))
                        ? "\"" + value.replace("\"", "\"\"") + "\"" : value);
            }
            file.append(String.join(delimiter, line)).append("\r\n");
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(file.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("The export cannot be compressed", e);
        }
        FileMapperExportResultTO result = new FileMapperExportResultTO();
        result.setResult(zipped.toByteArray());
        return result;
    }

    /** What the biller lookup opens with: the billers its query finds. */
    static BillerPopupInitTO billerPopup(CdiQueryTO query, Store store) {
        BillerPopupInitTO init = new BillerPopupInitTO();
        init.setBillerListTO(billers(query, store));
        return init;
    }

    /** The references the biller of the key asks its payers for; none for an unknown biller. */
    static BeneficiaryCRUDTO billerReferences(BeneficiaryEntityQueryTO query, Store store) {
        BeneficiaryCRUDTO biller = new BeneficiaryCRUDTO();
        biller.setEntityKey(query.getEntityKey());
        biller.setBeneficiaryAdditionalReferenceListTO(references(store, "billerrefs", "billerKey", String.valueOf(query.getEntityKey())));
        return biller;
    }

    /** Whether the biller of the biller id asks for a reference checked as it is entered. */
    static BillerValidationRuleTO billerRule(BeneficiaryEntityQueryTO query, Store store) {
        Map<String, String> biller = store.find("cdibillers", "billerId", String.valueOf(query.getEntityKey()));
        BillerValidationRuleTO rule = new BillerValidationRuleTO();
        rule.setDynamicReferenceRequired(biller != null && Boolean.parseBoolean(biller.get("dynamicReferenceRequired")));
        return rule;
    }

    /**
     * The payment history of the customer's beneficiaries of the codes asked for, as the customer's
     * payment history gives it (the payments of the payment batches); one paid nothing has none.
     */
    static PaymentTransactionHistoryListTO paymentHistory(PaymentTransactionsHistoryListQueryTO query, Store store) {
        Map<String, PaymentTransactionHistoryRootTO> paid = new HashMap<>();
        for (PaymentTransactionHistoryRootTO beneficiary : PaymentExportHandlers.history(store).getList()) {
            paid.put(beneficiary.getBeneficiaryCode(), beneficiary);
        }
        PaymentTransactionHistoryListTO history = new PaymentTransactionHistoryListTO();
        for (PaymentTransactionsHistoryQueryTO asked : query.getPaymentTransactionsHistoryQueryTOs()) {
            for (Map<String, String> row : beneficiaries(store)) {
                if (!row.get("referenceIDX").equals(asked.getBeneficiaryCode())) {
                    continue;
                }
                PaymentTransactionHistoryRootTO beneficiary = new PaymentTransactionHistoryRootTO();
                beneficiary.setBeneficiaryCode(row.get("referenceIDX"));
                beneficiary.setBeneficiaryName(row.get("counterPartyName"));
                history.getList().add(paid.getOrDefault(row.get("referenceIDX"), beneficiary));
            }
        }
        return history;
    }

    /** One of the signed-in customer's beneficiaries; another's or none is an error. */

    static Map<String, String> beneficiary(Store store, String key) {
        for (Map<String, String> row : beneficiaries(store)) {
            if (row.get("entityKey").equals(key)) {
                return row;
            }
        }
        throw new TanzaniteRuntimeException("ERRbeneficiaryNotFound " + key);
    }

    /** Records who printed what and when; gives the entry back. */
    static BeneficiaryCRUDTO logPrint(BeneficiaryCRUDTO entry, Store store) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("entityName", entry.getEntityName());
        row.put("msgCategory", String.valueOf(entry.getMsgCategory()));
        row.put("supportText", entry.getSupportText());
        row.put("userName", store.rows("user").get(0).get("userName"));
        row.put("logged", format(MINUTE).format(new Date()));
        store.insert("beneficiaryprintaudit", null, row);
        return entry;
    }

    /** The signed-in customer's beneficiaries. */
    static List<Map<String, String>> beneficiaries(Store store) {
        List<Map<String, String>> own = new ArrayList<>();
        for (Map<String, String> row : store.rows("beneficiaries")) {
            if (row.get("customerKey").equals(customer(store))) {
                own.add(row);
            }
        }
        return own;
    }

    static String customer(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    /** Page pageNumber (from 1) of pageSize items; all items when pageSize is not above 0. */
    static <T> List<T> page(List<T> items, int pageNumber, int pageSize) {
        if (pageSize <= 0) {
            return items;
        }
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size())));
    }

    /** A date of the data file, read in the server's time zone. */
    static Date date(String value, String pattern) {
        if (Rows.isBlank(value)) {
            return null;
        }
        try {
            return format(pattern).parse(value);
        } catch (ParseException e) {
            throw new IllegalStateException("Not a date of the pattern " + pattern + ": " + value, e);
        }
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(SERVER_ZONE);
        return format;
    }
}
