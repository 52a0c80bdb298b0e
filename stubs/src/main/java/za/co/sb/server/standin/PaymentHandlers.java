/*
 * Server stand-in: the payment creation, edit, batch and copy flows. The data
 * file's PAY tables hold the payment types' settings ([paytypesettings]), the accounts that pay
 * under them, the stored batches ([paybatches]), their instructions ([payinstructions]), their
 * payments to beneficiaries ([paytransactions]) and the audit trail of both ([payaudit]). Its
 * TPPPaymentAccountList gives the accounts of BillerHandlers with the collection details of
 * CollectionHandlers and the instruments' transaction types.
 */
package za.co.sb.server.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupActionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditListTO;
import za.co.sb.payments.instructionservice.to.InstructionActionResultTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionKeysTO;
import za.co.sb.payments.instructionservice.to.PaymentBatchDetailsInitializationTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO;

public class PaymentHandlers implements HandlerGroup {

    static final String THIRD_PARTY = "ThirdPartyPayment";

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchThirdPartyPaymentTypes", (request, store) -> paymentTypes(store));
        server.register("fetchThirdPartyPaymentBatches", (request, store) -> batches(store));
        server.register("getInstrumentsByCountryCode",
                (request, store) -> instrumentsOfBank((za.co.sb.payments.instrumentservice.to.InstrumentQueryTO) request, store));
        server.register("FetchAccountTypeForAccount",
                (request, store) -> accountType((za.co.sb.payments.instructionservice.to.PaymentAccountTO) request, store));
        server.register("TPPPaymentAccountList",
                (request, store) -> paymentAccounts((za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO) request, store));
        server.register("FetchNominatedBillingAccountByOrderingAccount",
                (request, store) -> billingAccount((za.co.sb.payments.instructionservice.to.AccountTO) request, store));
        server.register("submitThirdPartyPayment", (request, store) -> submit((InstructionGroupCRUDTO) request, store));
        server.register("addThirdPartyPaymentToBatch", (request, store) -> addToBatch((InstructionCRUDTO) request, store));
        server.register("FetchDataForPaymentBatchDetailsInitialization",
                (request, store) -> batchDetails(((za.co.sb.core.common.to.LongTO) request).getValue(), store));
        server.register("InstructionGroupAction", (request, store) -> act((InstructionGroupActionCRUDTO) request, null, store));
        server.register("DeclineInstructionGroup", (request, store) -> act((InstructionGroupActionCRUDTO) request, "decline", store));
        server.register("StopInstructionGroup", (request, store) -> act((InstructionGroupActionCRUDTO) request, "stop", store));
        server.register("StopInstructionGroupForRepair", (request, store) -> act((InstructionGroupActionCRUDTO) request, "repair", store));
        server.register("AuditInstructionGroup", (request, store) -> act((InstructionGroupActionCRUDTO) request, "audit", store));
        // The batch screens' audit report and the batch export ask for a batch's report by the same flow.
        server.register("fetchBatchAuditInterimReportInstructionData", (request, store) -> {
            return PaymentExportHandlers.batchReport((za.co.sb.core.common.to.EntityKeyQueryTO) request, store);
        });
        server.register("FAPDAPCheckerForCopyPaymentScreen", (request, store) -> copyAllowed((InstructionGroupDetailsTO) request, store));
        server.register("CVAPaymentTypeDetail", (request, store) -> paymentTypeDetail((PaymentTypeTO) request, store));
        server.register("FetchCurrencyCode", (request, store) -> referenceCurrency(store));
        server.register("FetchTPPInstructionDetails",
                (request, store) -> instructionDetails(((InstructionCRUDTO) request).getInstructionId(), store));
        server.register("fetchDynamicScreenConfig", (request, store) -> screenConfig(store));
        server.register("fetchBillsForInstruction",
                (request, store) -> billsOfInstructions((za.co.sb.payments.bills.to.BillQueryTO) request, store));
        server.register("submitRepairedThirdPartyBatch", (request, store) -> repair((InstructionGroupCRUDTO) request, store));
        server.register("fetchAllTransactionForInstruction",
                (request, store) -> transactionsOfInstructions((za.co.sb.payments.common.to.instruction.BillQueryTO) request, store));
        server.register("PaymentHistoryList", (request, store) -> auditTrail(((za.co.sb.core.common.to.EntityKeyQueryTO) request).getEntityKey(), "Instruction", store));
        server.register("FetchDataForCreatePaymentInitialization",
                (request, store) -> createInitialization((za.co.sb.payments.instructionservice.to.PaymentTypeTO) request, store));
    }

    static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    static String userName(Store store) {
        return store.rows("user").get(0).get("userName");
    }

    /** The signed-in user's name (the first row of [user]). */
    /** The customer's third-party payment types that the signed-in user may pay with, by name. */
    static ListTransferObject<PaymentTypeTO> paymentTypes(Store store) {
        ListTransferObject<PaymentTypeTO> types = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("paymentprofiles")) {
            if (customerId(store).equals(row.get("customerId")) && THIRD_PARTY.equals(row.get("paymentKind"))
                    && Rows.contains(row.get("users"), userName(store)) && !Rows.isBlank(row.get("users"))) {
                PaymentTypeTO type = new PaymentTypeTO();
                type.setPaymentTypeKey(Long.valueOf(row.get("entityKey")));
                type.setPaymentTypeName(row.get("customerPaymentProfileName"));
                types.getList().add(type);
            }
        }
        types.getList().sort(Comparator.comparing(PaymentTypeTO::getPaymentTypeName));
        return types;
    }

    /** The customer's third-party payment batches, the latest first. */
    static ListTransferObject<InstructionGroupDetailsTO> batches(Store store) {
        ListTransferObject<InstructionGroupDetailsTO> batches = new ListTransferObject<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : store.rows("paybatches")) {
            if (customerId(store).equals(row.get("customerId"))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, String> row) -> Long.valueOf(row.get("instructionGroupKey"))).reversed());
        for (Map<String, String> row : rows) {
            batches.getList().add(Rows.toBean(row, InstructionGroupDetailsTO.class));
        }
        return batches;
    }

    /**
     * What a new payment of the payment type needs: the type's settings ([paytypesettings]) with
     * its unpaid options ([paytypeunpaidoptions]), the customer's banking service attributes of
     * third-party payments ([serviceattributes]), pay codes ([paycodes]) and ordering BICs that
     * give bank-to-bank information ([banktobankbics]), and the billers' regions and tax
     * obligations ([billerobligations]).
     */
    static PaymentCreateInitializationTO createInitialization(za.co.sb.payments.instructionservice.to.PaymentTypeTO type, Store store) {
        PaymentCreateInitializationTO init = new PaymentCreateInitializationTO();
        Map<String, String> settings = store.find("paytypesettings", "paymentTypeKey", String.valueOf(type.getPaymentTypeKey()));
        init.setPaymentTypeDetailTO(settings == null ? new PaymentTypeCRUDTO() : Rows.toBean(settings, PaymentTypeCRUDTO.class));
        BankingServiceAttributeListTO attributes = new BankingServiceAttributeListTO();
        for (Map<String, String> row : store.rows("serviceattributes")) {
            if (customerId(store).equals(row.get("customerKey")) && THIRD_PARTY.equals(row.get("bankingService"))
                    && row.get("attributeDefinitionName") != null) {
                BankingServiceAttributeTO attribute = new BankingServiceAttributeTO();
                attribute.setAttributeDefinitionName(row.get("attributeDefinitionName"));
                attribute.setValue(row.get("value"));
                attributes.getBankingServiceAttributeTO().add(attribute);
            }
        }
        init.setBankingServiceAttributeListTO(attributes);
        for (Map<String, String> row : rowsOf(store, "paytypeunpaidoptions", "paymentTypeKey", String.valueOf(type.getPaymentTypeKey()))) {
            init.getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().add(
                    Rows.toBean(row, za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO.class));
        }
        // The customer's pay codes of instruments and of their transaction types, the ordering
        // BICs that give bank-to-bank information, and the billers' regions, tax obligations and
        // their categories, by biller.
        za.co.sb.payments.instructionservice.to.InstrCustPayCodeValuesListTO payCodes = new za.co.sb.payments.instructionservice.to.InstrCustPayCodeValuesListTO();
        za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesListTO transactionPayCodes =
                new za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesListTO();
        za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO bankToBank = new za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO();
        for (Map<String, String> row : rowsOf(store, "paycodes", "customerId", customerId(store))) {
            if (row.get("instrumentKey") != null) {
                payCodes.getInstrumentCusPayCodeValuesTO().add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO.class));
            } else {
                transactionPayCodes.getInstrTransCusPayCodeValuesTO().add(
                        Rows.toBean(row, za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO.class));
            }
        }
        for (Map<String, String> row : rowsOf(store, "banktobankbics", "customerId", customerId(store))) {
            bankToBank.getBankInformationListTO().add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.BanktoBankInformationTO.class));
        }
        za.co.sb.payments.instructionservice.to.BillerRegionObligationTO obligations = new za.co.sb.payments.instructionservice.to.BillerRegionObligationTO();
        for (Map<String, String> row : store.rows("billerobligations")) {
            Long biller = Long.valueOf(row.get("billerId"));
            if (row.get("regionCode") != null) {
                obligations.getBillerRegionMap().computeIfAbsent(biller, b -> new ArrayList<>())
                        .add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.BillerRegionTO.class));
            }
            if (row.get("billerObligationId") != null) {
                obligations.getBillerObligationMap().computeIfAbsent(biller, b -> new ArrayList<>())
                        .add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.BillerObligationTO.class));
            }
            if (row.get("obligationCategoryKey") != null) {
                obligations.getBillerOblCategoryMap().computeIfAbsent(biller, b -> new ArrayList<>())
                        .add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO.class));
            }
        }
        init.setInstrCustPayCodeValuesListTO(payCodes);
        init.setInstrTransCustPayCodeValuesListTO(transactionPayCodes);
        // The document-sighting validator holds no settings of its own.
        init.setDocSightingValidatorTO(new za.co.sb.payments.instructionservice.to.DocSightingValidatorTO());
        init.setBanktoBankInformationListTO(bankToBank);
        init.setBillerRegionObligationTO(obligations);
        return init;
    }

    /**
     * The instruments of the country the query names (CollectionHandlers), then those of the
     * customer's accounts held at the bank or in the country the query names (its countryCode holds
     * a BIC or a country code), with their default unpaid options.
     */
    static za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO instrumentsOfBank(
            za.co.sb.payments.instrumentservice.to.InstrumentQueryTO query, Store store) {
        za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO list = CollectionHandlers.instrumentDetails(query, store);
        for (Map<String, String> account : store.rows("customeraccounts")) {
            if (!customerId(store).equals(account.get("customerId")) || query.getCountryCode() == null
                    || !(query.getCountryCode().equals(account.get("bicCode")) || query.getCountryCode().equals(account.get("countryCode")))) {
                continue;
            }
            for (Map<String, String> instrument : store.rows("accountinstruments")) {
                if (account.get("accountID").equals(instrument.get("accountID"))) {
                    list.getInstrumentDetailsList().add(
                            Rows.toBean(instrument, za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO.class));
                }
            }
        }
        return list;
    }

    /** The type code of the account ([customeraccounts]) and the group the type belongs to ([accounttypes]). */
    static za.co.sb.payments.instructionservice.to.AccountTypeTO accountType(
            za.co.sb.payments.instructionservice.to.PaymentAccountTO account, Store store) {
        za.co.sb.payments.instructionservice.to.AccountTypeTO type = new za.co.sb.payments.instructionservice.to.AccountTypeTO();
        Map<String, String> row = store.find("customeraccounts", "accountID", String.valueOf(account.getAccountID()));
        if (row != null) {
            type.setAccountTypeCode(row.get("accountTypeCode"));
            type.setAccountGroup(row.get("accountGroup"));
        }
        return type;
    }

    /**
     * The accounts that pay under the payment type, as the bill screens get them
     * (BillerHandlers.paymentAccounts), with each instrument's transaction types
     * ([instrumenttransactiontypes]) that a payment's rows choose from and the customer's pay codes
     * of each ([paycodes]).
     */
    static SetupPaymentScreenTO paymentAccounts(za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO query, Store store) {
        SetupPaymentScreenTO setup = CollectionHandlers.accounts(query, store);
        List<PaymentAccountTO> accounts = new ArrayList<>(setup.getPaymentAccountListTO().getDebitAccountList());
        accounts.addAll(setup.getPaymentAccountListTO().getCreditAccountList());
        for (PaymentAccountTO account : accounts) {
            for (InstrumentTO instrument : account.getInstrumentList()) {
                if (instrument.getInstrumentID() != null && instrument.getInstrumentTransactionTypeTOs().isEmpty()) {
                    for (Map<String, String> row : store.rows("instrumenttransactiontypes")) {
                        if (String.valueOf(instrument.getInstrumentID()).equals(row.get("instrumentID"))) {
                            InstrumentTransactionTypeTO type = Rows.toBean(row, InstrumentTransactionTypeTO.class);
                            for (Map<String, String> code : rowsOf(store, "paycodes", "instrumentTransactionTypeKey", row.get("instrumentTransactionTypeKey"))) {
                                if (customerId(store).equals(code.get("customerId"))) {
                                    type.getInstrTransTypeCustPayCodeTOs().add(Rows.toBean(code,
                                            za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO.class));
                                }
                            }
                            instrument.getInstrumentTransactionTypeTOs().add(type);
                        }
                    }
                }
            }
        }
        return setup;
    }

    /**
     * The account that pays the fees of payments from the ordering account: the one [paybillingaccounts]
     * names for it, else the ordering account itself.
     */
    static za.co.sb.payments.instructionservice.to.AccountTO billingAccount(za.co.sb.payments.instructionservice.to.AccountTO ordering,
            Store store) {
        String accountId = String.valueOf(ordering.getEntityKey());
        Map<String, String> link = store.find("paybillingaccounts", "accountID", accountId);
        Map<String, String> row = store.find("customeraccounts", "accountID", link == null ? accountId : link.get("billingAccountID"));
        if (row == null) {
            return null;
        }
        za.co.sb.payments.instructionservice.to.AccountTO account = new za.co.sb.payments.instructionservice.to.AccountTO();
        account.setEntityKey(Long.valueOf(row.get("accountID")));
        account.setDomesticAccountNumber(row.get("accountID"));
        account.setCurrency(row.get("currencyCode"));
        account.setSwiftBicCode(row.get("bicCode"));
        account.setAccountType(ordering.getAccountType());
        account.setAgreementAccountKey(ordering.getAgreementAccountKey());
        return account;
    }

    static IssueTO issue(String domain, String code, String... params) {
        IssueTO issue = new IssueTO();
        issue.setDomain(domain);
        issue.setMessageCode(code);
        issue.setMessageParams(params);
        return issue;
    }

    /** Today's date at midnight, server time. */
    static long today() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static BigDecimal total(List<TransactionCRUDTO> credits) {
        BigDecimal total = BigDecimal.ZERO;
        for (TransactionCRUDTO credit : credits) {
            total = total.add(credit.getAmount() == null ? BigDecimal.ZERO : credit.getAmount());
        }
        return total;
    }

    /**
     * The issues that refuse an instruction: its ordering account must pay under its payment type,
     * it must pay at least one beneficiary and no more than its instrument allows, each payment
     * passes the store's rules (paymentIssues; an IBAN stands for the account), its value date may
     * not be past, its foreign exchange must be covered, its payments must carry the BOP codes
     * their instrument asks for and the account billed its fees may not be overdrawn;
     * an instruction otherwise valid may be past its cut-off time (PaymentScreenHandlers).
     */
    static List<IssueTO> validate(InstructionCRUDTO instruction, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        Long accountKey = instruction.getDebitTransactions().isEmpty() ? null : instruction.getDebitTransactions().get(0).getAccountKey();
        boolean allowed = false;
        for (Map<String, String> link : store.rows("profileaccounts")) {
            if (String.valueOf(instruction.getCustomerPaymentProfileKey()).equals(link.get("customerPaymentProfileKey"))
                    && String.valueOf(accountKey).equals(link.get("accountID")) && "Y".equals(link.get("debitAllowed"))) {
                allowed = true;
            }
        }
        if (!allowed) {
            issues.add(issue("ValidationErrorCMPAY", "PAY_ERRaccountNotAllowedForPaymentType", String.valueOf(accountKey)));
        }
        List<TransactionCRUDTO> credits = instruction.getCreditTransactions();
        if (credits.isEmpty()) {
            issues.add(issue("ValidationErrorCMPAY", "PAY_ERRnoBeneficiaries"));
        }
        Map<String, String> instrument = store.find("accountinstruments", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
        if (instrument != null && instrument.get("maxCreditTransactionsAllowed") != null
                && credits.size() > Integer.parseInt(instrument.get("maxCreditTransactionsAllowed"))) {
            issues.add(issue("ValidationErrorCMPAY", "PAY_ERRmaxCreditTransactionsExceeded", instrument.get("maxCreditTransactionsAllowed")));
        }
        for (TransactionCRUDTO credit : credits) {
            issues.addAll(paymentIssues(String.valueOf(credit.getTransactionId()), credit.getAmount(),
                    credit.getAccountNumber() != null ? credit.getAccountNumber() : credit.getIban(),
                    credit.getCdiNumber(), credit.getBranchSortCode(), store));
        }
        if (instruction.getExecutionDate() != null && instruction.getExecutionDate() < today()) {
            issues.add(issue("ValidationErrorCMPAY", "PAY_ERRvalueDateInPast"));
        }
        issues.addAll(PaymentScreenHandlers.fxIssues(instruction, store));
        issues.addAll(PaymentScreenHandlers.bopIssues(instruction, store));
        issues.addAll(PaymentScreenHandlers.billingIssues(instruction, store));
        if (issues.isEmpty()) {
            issues.addAll(PaymentScreenHandlers.cutOffIssues(instruction, store));
        }
        return issues;
    }

    /**
     * The issues of one payment of an instruction, each naming the payment (its issue reference)
     * by the code of the field at fault, as the payment screens group them: no amount above zero
     * (60659), no account or biller to pay (60307), a branch sort code of no branch of the store
     * ([branches], 60674).
     */
    static List<IssueTO> paymentIssues(String reference, BigDecimal amount, String account, String cdiNumber, String sortCode,
            Store store) {
        List<IssueTO> issues = new ArrayList<>();
        if (amount == null || amount.signum() <= 0) {
            issues.add(issue("HistoryOrm", "60659"));
        }
        if (Rows.isBlank(account) && Rows.isBlank(cdiNumber)) {
            issues.add(issue("HistoryOrm", "60307"));
        }
        if (!Rows.isBlank(sortCode) && store.find("branches", "sortCode", sortCode) == null) {
            issues.add(issue("HistoryOrm", "60674", sortCode));
        }
        for (IssueTO issue : issues) {
            issue.setIssueReference(reference);
        }
        return issues;
    }

    /**
     * Whether a batch not deleted, declined or stopped already pays the same beneficiary accounts
     * the same amounts from the same account on the same value date.
     */
    static boolean isDuplicate(InstructionCRUDTO instruction, Store store) {
        String payments = payments(instruction.getCreditTransactions());
        Long accountKey = instruction.getDebitTransactions().isEmpty() ? null : instruction.getDebitTransactions().get(0).getAccountKey();
        for (Map<String, String> stored : store.rows("payinstructions")) {
            Map<String, String> batch = store.find("paybatches", "instructionGroupKey", stored.get("instructionGroupKey"));
            if (batch != null && !"DL".equals(batch.get("status")) && !"DE".equals(batch.get("status")) && !"ST".equals(batch.get("status"))
                    && String.valueOf(accountKey).equals(stored.get("accountKey"))
                    && String.valueOf(instruction.getExecutionDate()).equals(stored.get("executionDate"))
                    && payments.equals(stored.get("payments"))) {
                return true;
            }
        }
        return false;
    }

    /** The beneficiary accounts (or IBANs) and amounts of the payments, in a fixed order. */
    static String payments(List<TransactionCRUDTO> credits) {
        List<String> payments = new ArrayList<>();
        for (TransactionCRUDTO credit : credits) {
            payments.add((credit.getAccountNumber() != null ? credit.getAccountNumber() : credit.getIban()) + "=" + (credit.getAmount() == null ? "" : credit.getAmount().stripTrailingZeros().toPlainString()));
        }
        payments.sort(null);
        return String.join(",", payments);
    }

    /**
     * Submits a new batch: each instruction is validated (a refusal answers with the issues), and
     * where valid may be offered a rate (PaymentScreenHandlers.rateOffer) unless the batch skips
     * that check; a possible duplicate is refused with issue HistoryOrm 912345 unless the instruction says to
     * skip that check, and is then stored marked as a duplicate. The batch awaits approval (CA)
     * where its payment type requires an interim audit, else authorisation (AA); its total is in its
     * currency (inBatchCurrency). The answer is the batch with its keys.
     */
    static TransferObject submit(InstructionGroupCRUDTO group, Store store) {
        List<InstructionCRUDTO> instructions = group.getInstructionCRUDTOList().getInstructionListCRUDTO();
        IssueLogTO refusal = new IssueLogTO();
        boolean duplicate = false;
        for (InstructionCRUDTO instruction : instructions) {
            duplicate |= refuse(instruction, group.isSkipAllMetroValidations(), refusal, store);
        }
        if (!refusal.getIssues().isEmpty()) {
            return refusal;
        }
        Map<String, String> batch = newBatch(group.getCustomerPaymentProfileKey(), group.getDisplayCurrency(), duplicate, store);
        BigDecimal batchTotal = BigDecimal.ZERO;
        for (InstructionCRUDTO instruction : instructions) {
            batchTotal = batchTotal.add(inBatchCurrency(PaymentScreenHandlers.storeAtCutOff(instruction, batch, batch.get("status"), store),
                    instruction, batch, store));
        }
        batch.put("displayAmount", batchTotal.toPlainString());
        audit(store, batch.get("instructionGroupKey"), "Group", "Created");
        group.setInstructionGroupKey(Long.valueOf(batch.get("instructionGroupKey")));
        group.setDuplicatePaymentInstruction(duplicate);
        group.setDisplayAmount(batchTotal);
        return group;
    }

    /**
     * Adds the issues that refuse the instruction as submitted (validate; where valid, the rate it
     * may be offered, PaymentScreenHandlers.rateOffer, unless that check is skipped; a possible
     * duplicate unless the instruction skips that warning); gives whether it is a possible duplicate.
     */
    private static boolean refuse(InstructionCRUDTO instruction, boolean skipRateOffer, IssueLogTO refusal, Store store) {
        List<IssueTO> issues = validate(instruction, store);
        if (issues.isEmpty() && !skipRateOffer) {
            issues.addAll(PaymentScreenHandlers.rateOffer(instruction, store));
        }
        refusal.getIssues().addAll(issues);
        boolean duplicate = isDuplicate(instruction, store);
        if (duplicate && !instruction.isSkipDuplicatePaymentCheckWarning()) {
            refusal.getIssues().add(issue("HistoryOrm", "912345"));
        }
        return duplicate;
    }

    /** A new online batch of the customer and payment type, in the status its type submits to. */
    private static Map<String, String> newBatch(Long paymentTypeKey, String displayCurrency, boolean duplicate, Store store) {
        Map<String, String> type = store.find("paymentprofiles", "entityKey", String.valueOf(paymentTypeKey));
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("customerId", customerId(store));
        batch.put("paymentTypeKey", String.valueOf(paymentTypeKey));
        batch.put("paymentType", type == null ? null : type.get("customerPaymentProfileName"));
        batch.put("status", submittedStatus(String.valueOf(paymentTypeKey), store));
        batch.put("displayCurrency", displayCurrency);
        batch.put("dateCreated", String.valueOf(System.currentTimeMillis()));
        batch.put("submissionMechanism", "Online");
        batch.put("paymentInitiator", userName(store));
        batch.put("version", "1");
        batch.put("canRepair", "true");
        batch.put("duplicate", String.valueOf(duplicate));
        store.insert("paybatches", "instructionGroupKey", batch);
        return batch;
    }

    /**
     * Adds a payment (an instruction) to the batch the customer is making of its payment type: the
     * latest online batch of that type and currency that no one has acted on yet (still in the
     * status its type submits to, with no batch action in its audit trail), where the payment and the batch's payments may share a batch
     * (their instruments' allowedInBatch); else a new batch. The payment passes the checks of a
     * submitted one (refuse); the batch's total and version grow. The answer is the payment with
     * its keys and its batch's.
     */
    static TransferObject addToBatch(InstructionCRUDTO instruction, Store store) {
        IssueLogTO refusal = new IssueLogTO();
        boolean duplicate = refuse(instruction, instruction.isSkipAllMetroValidations(), refusal, store);
        if (!refusal.getIssues().isEmpty()) {
            return refusal;
        }
        String typeKey = String.valueOf(instruction.getCustomerPaymentProfileKey());
        Map<String, String> batch = null;
        for (Map<String, String> row : store.rows("paybatches")) {
            if (customerId(store).equals(row.get("customerId")) && typeKey.equals(row.get("paymentTypeKey"))
                    && submittedStatus(typeKey, store).equals(row.get("status")) && "Online".equals(row.get("submissionMechanism"))
                    && String.valueOf(instruction.getCurrency()).equals(row.get("displayCurrency"))
                    && auditTrail(Long.valueOf(row.get("instructionGroupKey")), "Group", store).getInstructionAuditTOs().stream()
                            .noneMatch(audit -> EVENTS.containsValue(audit.getAuditEvent()))
                    && batchable(instruction.getInstrumentKey(), row, store)) {
                batch = row;
            }
        }
        boolean created = batch == null;
        if (created) {
            batch = newBatch(instruction.getCustomerPaymentProfileKey(), instruction.getCurrency(), duplicate, store);
        } else {
            batch.put("version", String.valueOf(Long.parseLong(batch.get("version")) + 1));
        }
        BigDecimal total = PaymentScreenHandlers.storeAtCutOff(instruction, batch, batch.get("status"), store);
        batch.put("displayAmount", (created ? total : total.add(new BigDecimal(batch.get("displayAmount")))).toPlainString());
        if (created) {
            audit(store, batch.get("instructionGroupKey"), "Group", "Created");
        }
        return instruction;
    }

    /** An instruction's total in its batch's currency at the store's rates; as it stands where there is no rate. */
    static BigDecimal inBatchCurrency(BigDecimal total, InstructionCRUDTO instruction, Map<String, String> batch, Store store) {
        BigDecimal converted = FxRates.convert(store, total, instruction.getCurrency(), batch.get("displayCurrency"));
        return converted == null ? total : converted;
    }

    /** Whether a payment of the instrument and the payments of the batch may share it. */
    private static boolean batchable(Long instrumentKey, Map<String, String> batch, Store store) {
        List<String> instruments = new ArrayList<>(List.of(String.valueOf(instrumentKey)));
        for (Map<String, String> instruction : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
            instruments.add(instruction.get("instrumentKey"));
        }
        for (String key : instruments) {
            Map<String, String> instrument = store.find("accountinstruments", "instrumentID", key);
            if (instrument != null && "N".equals(instrument.get("allowedInBatch"))) {
                return false;
            }
        }
        return true;
    }

    /** Stores the instruction and its payments in the batch, each with the stored documents it names not yet of a payment and those uploaded with it; gives its total. */
    static BigDecimal storeInstruction(InstructionCRUDTO instruction, Map<String, String> batch, String status, Store store) {
        TransactionCRUDTO debit = instruction.getDebitTransactions().isEmpty() ? new TransactionCRUDTO() : instruction.getDebitTransactions().get(0);
        Map<String, String> account = store.find("customeraccounts", "accountID", String.valueOf(debit.getAccountKey()));
        BigDecimal total = total(instruction.getCreditTransactions());
        Map<String, String> row = new LinkedHashMap<>();
        row.put("instructionGroupKey", batch.get("instructionGroupKey"));
        row.put("accountKey", String.valueOf(debit.getAccountKey()));
        row.put("fromAccount", account == null ? debit.getAccountNumber() : account.get("accountNumber"));
        row.put("debitAccountCurrency", account == null ? null : account.get("currencyCode"));
        row.put("countryCode", account == null ? null : account.get("countryCode"));
        row.put("transferCurrency", instruction.getCurrency());
        row.put("serviceLevel", instruction.getServiceLevel());
        row.put("instrumentKey", instruction.getInstrumentKey() == null ? null : String.valueOf(instruction.getInstrumentKey()));
        row.put("executionDate", instruction.getExecutionDate() == null ? null : String.valueOf(instruction.getExecutionDate()));
        row.put("instructionAmount", total.toPlainString());
        row.put("statusCode", status);
        row.put("debitReference", debit.getDescription());
        row.put("totalCreditTransactions", String.valueOf(instruction.getCreditTransactions().size()));
        row.put("payments", payments(instruction.getCreditTransactions()));
        PaymentScreenHandlers.storeDebit(instruction, debit, total, row);
        store.insert("payinstructions", "instructionKey", row);
        String bankCountry = null;
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            Map<String, String> payment = new LinkedHashMap<>();
            payment.put("instructionKey", row.get("instructionKey"));
            payment.put("beneficiaryKey", credit.getBeneficiaryKey() == null ? null : String.valueOf(credit.getBeneficiaryKey()));
            payment.put("accountOwnerName", credit.getAccountOwnerName());
            payment.put("accountNumber", credit.getAccountNumber());
            payment.put("iban", credit.getIban());
            payment.put("branchSortCode", credit.getBranchSortCode());
            payment.put("internationalBankCode", credit.getInternationalBankCode());
            payment.put("cdiNumber", credit.getCdiNumber());
            payment.put("amount", credit.getAmount() == null ? null : credit.getAmount().toPlainString());
            payment.put("currency", instruction.getCurrency());
            payment.put("description", credit.getDescription());
            payment.put("counterPartyType", credit.getCounterPartyType());
            payment.put("instrumentTxTypeName", credit.getInstrumentTxTypeName());
            payment.put("bankCountryCode", bankCountry(credit));
            payment.put("payAlerts", payAlerts(credit));
            payment.put("status", status);
            PaymentScreenHandlers.storeCredit(credit, payment, store);
            store.insert("paytransactions", "transactionId", payment);
            storeAlerts("paytransactionalerts", payment.get("transactionId"), credit.getAlertDetailsListTO(), store);
            for (za.co.sb.payments.instructionservice.to.TransferDocTO document : credit.getDocSightFundsTransferDocumentList() == null
                    ? List.<za.co.sb.payments.instructionservice.to.TransferDocTO>of() : credit.getDocSightFundsTransferDocumentList()) {
                Map<String, String> stored = store.find("paydocuments", "documentKey", String.valueOf(document.getEntityKey()));
                if (stored == null && document.getFileContent() != null) {
                    // A document uploaded with the payment is stored with it.
                    stored = new LinkedHashMap<>();
                    stored.put("documentName", document.getDocumentName());
                    stored.put("fileType", document.getFileType());
                    stored.put("fileContent", document.getFileContent());
                    store.insert("paydocuments", "documentKey", stored);
                }
                if (stored != null && stored.get("transactionId") == null) {
                    stored.put("transactionId", payment.get("transactionId"));
                }
            }
            if (credit.getBillsTO() != null && credit.getBillsTO().getBillKey() != null) {
                payBill(credit.getBillsTO().getBillKey(), payment, store);
            }
            if (bankCountry == null) {
                bankCountry = bankCountry(credit);
            }
        }
        row.put("bankCountryCode", bankCountry);
        audit(store, row.get("instructionKey"), "Instruction", "Created");
        instruction.setInstructionId(Long.valueOf(row.get("instructionKey")));
        instruction.setInstructionGroupKey(Long.valueOf(batch.get("instructionGroupKey")));
        instruction.setStatusCode(status);
        instruction.setAfcState(String.valueOf(fundsState(row, store).getState()));
        return total;
    }

    /** Records an audit entry of the signed-in user on a batch or an instruction, with its status after the event. */
    static void audit(Store store, String entityKey, String entityType, String event) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("entityKey", entityKey);
        entry.put("entityType", entityType);
        entry.put("auditEvent", event);
        entry.put("userName", userName(store));
        entry.put("auditEventTimeStamp", String.valueOf(System.currentTimeMillis()));
        Map<String, String> audited = "Group".equals(entityType) ? store.find("paybatches", "instructionGroupKey", entityKey)
                : store.find("payinstructions", "instructionKey", entityKey);
        entry.put("statusCode", audited == null ? null : audited.getOrDefault("status", audited.get("statusCode")));
        store.insert("payaudit", null, entry);
    }

    /** The text of a batch, instruction or payment status code ([paystatuses]); the code where none. */
    static String statusText(String code, Store store) {
        Map<String, String> row = store.find("paystatuses", "code", code);
        return row == null ? code : row.get("text");
    }

    static List<Map<String, String>> rowsOf(Store store, String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : store.rows(table)) {
            if (value != null && value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The batch with its instructions and its own audit trail. */
    static InstructionGroupDetailsTO group(Map<String, String> batch, Store store) {
        InstructionGroupDetailsTO group = Rows.toBean(batch, InstructionGroupDetailsTO.class);
        Map<String, String> settings = store.find("paytypesettings", "paymentTypeKey", batch.get("paymentTypeKey"));
        group.setHideBeneficiaryEnabled(settings != null && "true".equals(settings.get("hideBeneficiaryEnabled")));
        group.setAgreementKey(settings == null || settings.get("agreementKey") == null ? null : Long.valueOf(settings.get("agreementKey")));
        group.setHasPaymentFAPAndDAP(copyAllowed(group, store).isHasPaymentFAPAndDAP());
        for (Map<String, String> row : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
            InstructionTO instruction = Rows.toBean(row, InstructionTO.class);
            instruction.setDisplayStatus(statusText(row.get("statusCode"), store));
            instruction.setPaymentType(batch.get("paymentType"));
            instruction.setSubmissionMechanism(batch.get("submissionMechanism"));
            group.getInstructions().add(instruction);
        }
        group.setInstructionAudits(auditTrail(group.getInstructionGroupKey(), "Group", store).getInstructionAuditTOs());
        return group;
    }

    /**
     * The payments of an instruction as the screens edit them, each with whether its instrument's
     * transaction type ([instrumenttransactiontypes]) lets it carry pay alerts.
     */
    static List<TransactionCRUDTO> credits(String instructionKey, Store store) {
        List<TransactionCRUDTO> credits = new ArrayList<>();
        Map<String, String> instruction = store.find("payinstructions", "instructionKey", instructionKey);
        String instrumentKey = instruction == null ? null : instruction.get("instrumentKey");
        for (Map<String, String> row : rowsOf(store, "paytransactions", "instructionKey", instructionKey)) {
            TransactionCRUDTO credit = Rows.toBean(row, TransactionCRUDTO.class);
            credit.setInstructionKey(Long.valueOf(instructionKey));
            credit.setAlertDetailsListTO(alerts(row.get("transactionId"), store));
            for (Map<String, String> type : rowsOf(store, "instrumenttransactiontypes", "instrumentID", instrumentKey)) {
                if (type.get("transactionType").equals(row.get("instrumentTxTypeName"))) {
                    credit.setInstrumentTxPayAlert(type.get("payAlerts"));
                }
            }
            za.co.sb.payments.instructionservice.to.AddressTO bank = new za.co.sb.payments.instructionservice.to.AddressTO();
            bank.setCountryCode(row.get("bankCountryCode"));
            credit.setBankAddressTO(bank);
            credit.setAction("update");
            credits.add(credit);
        }
        return credits;
    }

    /**
     * A batch as its screen shows it: the batch (also as an instruction of its own), its payments,
     * their instruments, the bills they pay, and what the user
     * may do with it (authorise it when it awaits authorisation and the user holds the authorise
     * permission; whether its cut-off time has passed; whether a bill it pays was acted on apart).
     */
    static PaymentBatchDetailsInitializationTO batchDetails(Long groupKey, Store store) {
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", String.valueOf(groupKey));
        PaymentBatchDetailsInitializationTO details = new PaymentBatchDetailsInitializationTO();
        InstructionGroupDetailsTO group = group(batch, store);
        details.setInstructionGroupDetailsTO(group);
        InstructionActionResultTO result = new InstructionActionResultTO();
        result.setCanAuthorise(holds(store, "SelfPaymentsThirdPartyPaymentAuthorise"));
        result.setCutoffTimeExceeded(PaymentBatchHandlers.pastCutOff(group.getInstructions(), store));
        details.setCutOffTimeExceeded(result.getCutoffTimeExceeded());
        InstructionDetailsTO first = new InstructionDetailsTO();
        for (InstructionTO instruction : group.getInstructions()) {
            InstructionKeysTO key = new InstructionKeysTO();
            key.setInstructionId(instruction.getInstructionKey());
            result.getListInstructionKeysTO().add(key);
            details.getCreditTransactionsList().addAll(credits(String.valueOf(instruction.getInstructionKey()), store));
            if (first.getInstructionId() == null) {
                first = instructionDetails(instruction.getInstructionKey(), store);
            }
        }
        details.setInstructionActionResultTO(result);
        details.setInstructionDetailsTO(first);
        details.setInstructionCRUDTO(PaymentBatchHandlers.batchInstruction(batch, group, details.getCreditTransactionsList()));
        details.setBillListTO(PaymentBatchHandlers.bills(group.getInstructions(), store));
        details.setBillStatus(PaymentBatchHandlers.billActioned(details.getBillListTO()));
        details.setInstrumentListTO(PaymentBatchHandlers.instruments(group.getInstructions(), store));
        return details;
    }

    /** Whether the signed-in user holds the permission ([permissions]). */
    static boolean holds(Store store, String permission) {
        for (Map<String, String> row : store.rows("permissions")) {
            if (userName(store).equals(row.get("userName")) && permission.equals(row.get("permission"))) {
                return true;
            }
        }
        return false;
    }

    /** An instruction with its ordering account's debit (at its stored rate request type, rate and debit amount) and its payments, as the edit screens read it. */
    static InstructionDetailsTO instructionDetails(Long instructionKey, Store store) {
        Map<String, String> row = store.find("payinstructions", "instructionKey", String.valueOf(instructionKey));
        InstructionDetailsTO details = new InstructionDetailsTO();
        if (row == null) {
            return details;
        }
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", row.get("instructionGroupKey"));
        details.setInstructionId(instructionKey);
        details.setBatchId(Long.valueOf(row.get("instructionGroupKey")));
        details.setBatchStatus(batch.get("status"));
        details.setStatus(row.get("statusCode"));
        details.setCustomerStatus(statusText(row.get("statusCode"), store));
        details.setCurrency(row.get("transferCurrency"));
        details.setServiceLevel(row.get("serviceLevel"));
        details.setAmount(new BigDecimal(row.get("instructionAmount")));
        details.setBatchTotal(new BigDecimal(batch.get("displayAmount") == null ? row.get("instructionAmount") : batch.get("displayAmount")));
        details.setPaymentType(batch.get("paymentType"));
        details.setSubmissionMechanism(batch.get("submissionMechanism"));
        details.setInstrumentId(row.get("instrumentKey") == null ? null : Long.valueOf(row.get("instrumentKey")));
        details.setFxOnInstruction(row.get("fxOnInstruction"));
        details.setVersionNumber(Long.valueOf(batch.get("version")));
        TransactionCRUDTO debit = new TransactionCRUDTO();
        debit.setAccountKey(Long.valueOf(row.get("accountKey")));
        debit.setAccountNumber(row.get("fromAccount"));
        debit.setAccountCurrency(row.get("debitAccountCurrency"));
        debit.setCurrency(row.get("transferCurrency"));
        debit.setDescription(row.get("debitReference"));
        debit.setAmount(details.getAmount());
        debit.setRateRequestType(row.get("rateRequestType"));
        debit.setRateSource(row.get("rateRequestType") == null ? null : PaymentConstants.getRateRequestTypeShortForm(row.get("rateRequestType")));
        debit.setExchangeRate(row.get("exchangeRate"));
        debit.setAccountCurrencyAmount(row.get("debitAmount") == null ? null : new BigDecimal(row.get("debitAmount")));
        debit.setAction("update");
        details.getDebitTransactions().add(debit);
        details.setCreditTransactions(credits(String.valueOf(instructionKey), store));
        details.setTotalNumberOfCreditTxns((long) details.getCreditTransactions().size());
        return details;
    }

    /** The audit trail of a batch (Group) or an instruction, oldest first. */
    static InstructionAuditListTO auditTrail(Long entityKey, String entityType, Store store) {
        InstructionAuditListTO trail = new InstructionAuditListTO();
        for (Map<String, String> row : store.rows("payaudit")) {
            if (String.valueOf(entityKey).equals(row.get("entityKey")) && entityType.equals(row.get("entityType"))) {
                InstructionAuditTO audit = Rows.toBean(row, InstructionAuditTO.class);
                audit.setAuditEventParameters(new String[] { row.get("userName") });
                trail.getInstructionAuditTOs().add(audit);
            }
        }
        return trail;
    }

    /**
     * Acts on a batch: the action the request names (authorise, approve, cancel, delete), or the
     * one the flow stands for (decline, stop, repair). Authorising with the available funds check
     * asked for gives each instruction's funds state, and leaves the batch as it is where the
     * funds of any are breached. Each action is allowed only from the
     * statuses it follows; a batch changed since the screen read it (another version) is refused.
     * A stop for repair keeps the batch's version: the user who stopped it repairs that version.
     * Deleting named instructions deletes only those (status ID), and the batch once none is left.
     * Every action is audited on the batch; bills paid by an authorised batch become paid. The
     * answer is the request with the batch's new status.
     */
    static TransferObject act(InstructionGroupActionCRUDTO request, String flowAction, Store store) {
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", String.valueOf(request.getInstructionGroupKey()));
        String action = flowAction != null ? flowAction : request.getAction();
        IssueLogTO refusal = new IssueLogTO();
        if (batch == null) {
            refusal.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRbatchNotFound"));
            return refusal;
        }
        if (request.getVersionNumber() != null && !String.valueOf(request.getVersionNumber()).equals(batch.get("version"))) {
            refusal.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRbatchChangedByAnotherUser", batch.get("instructionGroupKey")));
            return refusal;
        }
        String status = batch.get("status");
        String next = next(action, status);
        if ("authorise".equals(action) && next != null && request.isAfcRequired()) {
            boolean breached = false;
            request.getAfcInstructionStateList().clear();
            for (Map<String, String> instruction : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
                if (!"ID".equals(instruction.get("statusCode"))) {
                    za.co.sb.payments.common.utils.availablefunds.AvailableFundsState funds = fundsState(instruction, store);
                    za.co.sb.payments.instructionservice.to.AFCBatchInstrStateTO state = new za.co.sb.payments.instructionservice.to.AFCBatchInstrStateTO();
                    state.setInstructionKey(Long.valueOf(instruction.get("instructionKey")));
                    state.setAfcState(funds.name());
                    request.getAfcInstructionStateList().add(state);
                    breached |= funds == za.co.sb.payments.common.utils.availablefunds.AvailableFundsState.BREACHED;
                }
            }
            if (breached) {
                request.setStatus(status);
                return request;
            }
        }
        if ("delete".equals(action) && !request.getListInstructionKeysTO().isEmpty()) {
            for (InstructionKeysTO key : request.getListInstructionKeysTO()) {
                Map<String, String> instruction = store.find("payinstructions", "instructionKey", String.valueOf(key.getInstructionId()));
                if (instruction != null && request.getInstructionGroupKey().toString().equals(instruction.get("instructionGroupKey"))) {
                    instruction.put("statusCode", "ID");
                    audit(store, instruction.get("instructionKey"), "Instruction", "Deleted");
                }
            }
            boolean anyLeft = false;
            for (Map<String, String> instruction : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
                anyLeft |= !"ID".equals(instruction.get("statusCode"));
            }
            next = anyLeft ? status : next;
        }
        if (next == null) {
            refusal.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRbatchActionNotAllowed", action, statusText(status, store)));
            return refusal;
        }
        batch.put("status", next);
        if (!"repair".equals(action)) {
            batch.put("version", String.valueOf(Long.parseLong(batch.get("version")) + 1));
        }
        for (Map<String, String> instruction : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
            if (!"ID".equals(instruction.get("statusCode"))) {
                instruction.put("statusCode", next);
                for (Map<String, String> payment : rowsOf(store, "paytransactions", "instructionKey", instruction.get("instructionKey"))) {
                    payment.put("status", next);
                    if ("PR".equals(next)) {
                        billPaid(payment, store);
                    }
                }
            }
        }
        audit(store, batch.get("instructionGroupKey"), "Group", EVENTS.get(action));
        request.setStatus(next);
        request.setVersionNumber(Long.valueOf(batch.get("version")));
        return request;
    }

    /** The audit event each batch action records. */
    static final Map<String, String> EVENTS = Map.of("authorise", "Authorised", "approve", "Approved", "cancel", "Cancelled",
            "delete", "Deleted", "decline", "Declined", "stop", "Stopped", "repair", "Stopped for repair", "audit", "Audited");

    /**
     * The status an action moves a batch to from its status, or null where the action is not
     * allowed: approving takes a batch awaiting approval (CA) to awaiting authorisation (AA);
     * authorising takes it from AA or PA to processed (PR); declining from CA, AA or PA to DE;
     * stopping from AA or PA to ST; stopping for repair from AA, PA or CA to awaiting repair (CR);
     * cancelling and deleting any batch not yet final to CN and DL; auditing leaves a batch awaiting
     * approval or authorisation as it is.
     */
    static String next(String action, String status) {
        boolean awaitingAuthorisation = "AA".equals(status) || "PA".equals(status);
        boolean awaitingApproval = "CA".equals(status);
        boolean isFinal = List.of("PR", "DE", "DL", "CN", "ST", "RJ").contains(status);
        switch (action == null ? "" : action) {
            case "approve":
                return awaitingApproval ? "AA" : null;
            case "authorise":
                return awaitingAuthorisation ? "PR" : null;
            case "decline":
                return awaitingApproval || awaitingAuthorisation ? "DE" : null;
            case "stop":
                return awaitingAuthorisation ? "ST" : null;
            case "repair":
                return awaitingAuthorisation || awaitingApproval ? "CR" : null;
            case "audit":
                return awaitingApproval || awaitingAuthorisation ? status : null;
            case "cancel":
                return isFinal ? null : "CN";
            case "delete":
                return isFinal ? null : "DL";
            default:
                return null;
        }
    }

    /**
     * The audit report of a batch: each instruction not deleted, with its payments, the ordering
     * account's BIC, and the number of payments.
     */
    static za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO auditReport(Long groupKey, Store store) {
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", String.valueOf(groupKey));
        za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO report =
                new za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO();
        report.setInstructionStatus(batch.get("status"));
        report.setStatus(statusText(batch.get("status"), store));
        report.setCustomerBatchRef(batch.get("customerBatchReference"));
        long payments = 0;
        for (Map<String, String> row : rowsOf(store, "payinstructions", "instructionGroupKey", String.valueOf(groupKey))) {
            if ("ID".equals(row.get("statusCode"))) {
                continue;
            }
            za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO instruction =
                    new za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO();
            instruction.setInstructionKey(Long.valueOf(row.get("instructionKey")));
            instruction.setInstructionStatus(row.get("statusCode"));
            instruction.setTransferAmount(new BigDecimal(row.get("instructionAmount")));
            instruction.setDebitAccountNumber(row.get("fromAccount"));
            Map<String, String> account = store.find("customeraccounts", "accountID", row.get("accountKey"));
            instruction.setDebitAccountBic(account == null ? null : account.get("bicCode"));
            for (Map<String, String> payment : rowsOf(store, "paytransactions", "instructionKey", row.get("instructionKey"))) {
                za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO txn =
                        new za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO();
                txn.setTransactionId(Long.valueOf(payment.get("transactionId")));
                txn.setInstructionKey(instruction.getInstructionKey());
                txn.setBeneficiaryName(payment.get("accountOwnerName"));
                txn.setAccountNumber(payment.get("accountNumber"));
                txn.setAmount(new BigDecimal(payment.get("amount")));
                txn.setStatus(payment.get("status"));
                txn.setServiceLevel(row.get("serviceLevel"));
                instruction.getBatchInstrTxnDetailsTO().add(txn);
                payments++;
            }
            report.getBatchInstructionDetails().add(instruction);
        }
        report.setTotalNumOfTransaction(payments);
        return report;
    }

    /**
     * Whether the user may copy the batch: the batch's payment type must be one the user may pay
     * with; else the answer says why.
     */
    static InstructionGroupDetailsTO copyAllowed(InstructionGroupDetailsTO group, Store store) {
        InstructionGroupDetailsTO result = new InstructionGroupDetailsTO();
        boolean allowed = false;
        for (PaymentTypeTO type : paymentTypes(store).getList()) {
            allowed |= type.getPaymentTypeKey().equals(group.getPaymentTypeKey());
        }
        result.setHasPaymentFAPAndDAP(allowed);
        if (!allowed) {
            za.co.sb.core.common.to.IssueLogTO issues = new za.co.sb.core.common.to.IssueLogTO();
            issues.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRnoPermissionToCopyBatch", group.getPaymentType()));
            result.setPaymentFAPIssues(issues);
        }
        return result;
    }

    /** The settings of the payment type ([paytypesettings]), as its screens read them. */
    static za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO paymentTypeDetail(PaymentTypeTO type, Store store) {
        Map<String, String> settings = store.find("paytypesettings", "paymentTypeKey", String.valueOf(type.getPaymentTypeKey()));
        return settings == null ? new za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO()
                : Rows.toBean(settings, za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO.class);
    }

    /**
     * The currency batch totals are shown in: the customer's reference currency (CollectionHandlers),
     * else that of the customer's country ([customercountry], [paycountrycurrencies]).
     */
    static za.co.sb.payments.instructionservice.to.CustomerPaymentBatchTO referenceCurrency(Store store) {
        za.co.sb.payments.instructionservice.to.CustomerPaymentBatchTO batch = CollectionHandlers.referenceCurrency(store);
        if (batch.getCustomerReferenceCurrency() != null) {
            return batch;
        }
        Map<String, String> country = store.find("customercountry", "customerId", customerId(store));
        Map<String, String> currency = country == null ? null : store.find("paycountrycurrencies", "countryCode", country.get("countryCode"));
        batch.setCustomerReferenceCurrency(currency == null ? null : currency.get("currencyCode"));
        return batch;
    }

    /** The screen settings of the payment screens ([payscreenconfig]). */
    static za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO screenConfig(Store store) {
        za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO list = new za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO();
        for (Map<String, String> row : store.rows("payscreenconfig")) {
            list.getDynamicScreenConfigListTOs().add(Rows.toBean(row, za.co.sb.payments.instructionservice.to.DynamicScreenConfigTO.class));
        }
        return list;
    }

    /**
     * The available funds check of a stored instruction: passed where its ordering account has at
     * least its amount available (with the amounts of the account's other batches awaiting
     * approval or authorisation counted against it), breached where not, not applicable where the
     * account's funds are not known.
     */
    static za.co.sb.payments.common.utils.availablefunds.AvailableFundsState fundsState(Map<String, String> instruction, Store store) {
        Map<String, String> account = store.find("customeraccounts", "accountID", instruction.get("accountKey"));
        if (account == null || account.get("availableBalance") == null) {
            return za.co.sb.payments.common.utils.availablefunds.AvailableFundsState.NOT_APPLICABLE;
        }
        BigDecimal committed = BigDecimal.ZERO;
        for (Map<String, String> other : store.rows("payinstructions")) {
            if (other != instruction && instruction.get("accountKey").equals(other.get("accountKey"))
                    && List.of("CA", "AA", "PA").contains(other.get("statusCode"))) {
                committed = committed.add(new BigDecimal(other.get("instructionAmount")));
            }
        }
        BigDecimal available = new BigDecimal(account.get("availableBalance")).subtract(committed);
        return new BigDecimal(instruction.get("instructionAmount")).compareTo(available) <= 0
                ? za.co.sb.payments.common.utils.availablefunds.AvailableFundsState.PASSED
                : za.co.sb.payments.common.utils.availablefunds.AvailableFundsState.BREACHED;
    }

    /**
     * Links the bill ([bills]) to the payment that pays it ([paybillpayments]) and records the
     * payment's initiation in the bill's history ([billhistory], action IP).
     */
    static void payBill(Long billKey, Map<String, String> payment, Store store) {
        Map<String, String> bill = store.find("bills", "billKey", String.valueOf(billKey));
        if (bill == null) {
            return;
        }
        Map<String, String> link = new LinkedHashMap<>();
        link.put("billKey", String.valueOf(billKey));
        link.put("instructionKey", payment.get("instructionKey"));
        link.put("transactionId", payment.get("transactionId"));
        store.insert("paybillpayments", null, link);
        billHistory(bill, "IP", payment.get("amount"), store);
    }

    static void billHistory(Map<String, String> bill, String action, String amount, Store store) {
        java.text.SimpleDateFormat date = BeneficiaryHandlers.format("yyyy-MM-dd");
        java.text.SimpleDateFormat time = BeneficiaryHandlers.format("HH:mm:ss");
        Map<String, String> entry = new LinkedHashMap<>();
        java.util.Date now = new java.util.Date();
        entry.put("billID", bill.get("billID"));
        entry.put("action", action);
        entry.put("date", date.format(now));
        entry.put("time", time.format(now));
        entry.put("amount", amount);
        entry.put("channelActioned", "BOL");
        store.insert("billhistory", null, entry);
    }

    /** The bills paid by the payments of the instructions the query names, each with its payment's keys. */
    static za.co.sb.payments.bills.to.BillListTO billsOfInstructions(za.co.sb.payments.bills.to.BillQueryTO query, Store store) {
        za.co.sb.payments.bills.to.BillListTO list = new za.co.sb.payments.bills.to.BillListTO();
        for (za.co.sb.payments.common.to.instruction.BillsTxnQueryTO instruction : query.getBillTxnList()) {
            for (Map<String, String> link : rowsOf(store, "paybillpayments", "instructionKey", String.valueOf(instruction.getInstructionKey()))) {
                Map<String, String> bill = store.find("bills", "billKey", link.get("billKey"));
                if (bill != null) {
                    za.co.sb.payments.bills.to.BillsTO paid = Rows.toBean(bill, za.co.sb.payments.bills.to.BillsTO.class);
                    paid.setInstructionKey(Long.valueOf(link.get("instructionKey")));
                    paid.setTransactionId(Long.valueOf(link.get("transactionId")));
                    list.getBillsList().add(paid);
                }
            }
        }
        return list;
    }

    /** A submitted batch awaits approval (CA) where its payment type requires an interim audit, else authorisation (AA). */
    static String submittedStatus(String paymentTypeKey, Store store) {
        Map<String, String> settings = store.find("paytypesettings", "paymentTypeKey", paymentTypeKey);
        return settings != null && "true".equals(settings.get("requiresInterimAudit")) ? "CA" : "AA";
    }

    /**
     * Submits the repair of a batch awaiting repair (CR): the batch must still be the version the
     * screen read, and its instructions as repaired pass the checks a new batch passes. They then
     * take the place of the batch's instructions, their payments and pay alerts, the batch awaits
     * approval or authorisation again at their total in its currency, and the repair is audited.
     */
    static TransferObject repair(InstructionGroupCRUDTO group, Store store) {
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", String.valueOf(group.getInstructionGroupKey()));
        IssueLogTO refusal = new IssueLogTO();
        if (batch == null || !"CR".equals(batch.get("status"))) {
            refusal.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRbatchNotAwaitingRepair", String.valueOf(group.getInstructionGroupKey())));
            return refusal;
        }
        if (group.getVersionNumber() != null && !String.valueOf(group.getVersionNumber()).equals(batch.get("version"))) {
            refusal.getIssues().add(issue("ValidationErrorCMPAY", "PAY_ERRbatchChangedByAnotherUser", batch.get("instructionGroupKey")));
            return refusal;
        }
        List<InstructionCRUDTO> instructions = group.getInstructionCRUDTOList().getInstructionListCRUDTO();
        for (InstructionCRUDTO instruction : instructions) {
            if (instruction.getCustomerPaymentProfileKey() == null) {
                instruction.setCustomerPaymentProfileKey(Long.valueOf(batch.get("paymentTypeKey")));
            }
            refusal.getIssues().addAll(validate(instruction, store));
        }
        if (!refusal.getIssues().isEmpty()) {
            return refusal;
        }
        for (Map<String, String> old : rowsOf(store, "payinstructions", "instructionGroupKey", batch.get("instructionGroupKey"))) {
            rowsOf(store, "paytransactions", "instructionKey", old.get("instructionKey")).forEach(payment -> store.rows("paytransactionalerts")
                    .removeIf(alert -> payment.get("transactionId").equals(alert.get("transactionId"))));
            store.rows("paytransactions").removeIf(payment -> old.get("instructionKey").equals(payment.get("instructionKey")));
            store.rows("payinstructions").remove(old);
        }
        String status = submittedStatus(batch.get("paymentTypeKey"), store);
        BigDecimal total = BigDecimal.ZERO;
        for (InstructionCRUDTO instruction : instructions) {
            total = total.add(inBatchCurrency(storeInstruction(instruction, batch, status, store), instruction, batch, store));
        }
        batch.put("status", status);
        batch.put("displayAmount", total.toPlainString());
        batch.put("version", String.valueOf(Long.parseLong(batch.get("version")) + 1));
        audit(store, batch.get("instructionGroupKey"), "Group", "Repaired");
        group.setDisplayAmount(total);
        group.setVersionNumber(Long.valueOf(batch.get("version")));
        return group;
    }

    /** The payments of the instructions the query names. */
    static za.co.sb.payments.instructionservice.to.BillListTO transactionsOfInstructions(
            za.co.sb.payments.common.to.instruction.BillQueryTO query, Store store) {
        za.co.sb.payments.instructionservice.to.BillListTO list = new za.co.sb.payments.instructionservice.to.BillListTO();
        if (query != null) {
            for (za.co.sb.payments.common.to.instruction.BillsTxnQueryTO instruction : query.getBillTxnList()) {
                list.getTransactionList().addAll(credits(String.valueOf(instruction.getInstructionKey()), store));
            }
        }
        return list;
    }

    /** The country of the payment's bank: its bank address's, else the one its BIC names. */
    static String bankCountry(TransactionCRUDTO credit) {
        if (credit.getBankAddressTO() != null && credit.getBankAddressTO().getCountryCode() != null) {
            return credit.getBankAddressTO().getCountryCode();
        }
        String bic = credit.getInternationalBankCode();
        return bic != null && bic.length() >= 6 ? bic.substring(4, 6) : null;
    }

    /** A bill the payment pays ([paybillpayments]) becomes paid (PD), its final payment recorded (FP). */
    static void billPaid(Map<String, String> payment, Store store) {
        for (Map<String, String> link : rowsOf(store, "paybillpayments", "transactionId", payment.get("transactionId"))) {
            Map<String, String> bill = store.find("bills", "billKey", link.get("billKey"));
            if (bill != null) {
                bill.put("status", "PD");
                billHistory(bill, "FP", payment.get("amount"), store);
            }
        }
    }

    /** Where the payment's pay alerts go (their e-mail addresses or numbers, comma-separated); null for none. */
    static String payAlerts(TransactionCRUDTO credit) {
        if (credit.getAlertDetailsListTO() == null || credit.getAlertDetailsListTO().getAlertDetailsList().isEmpty()) {
            return null;
        }
        List<String> to = new ArrayList<>();
        for (za.co.sb.payments.instructionservice.to.AlertDetailsTO alert : credit.getAlertDetailsListTO().getAlertDetailsList()) {
            to.add(alert.getEmailOrNumber());
        }
        return String.join(",", to);
    }

    /** Stores a payment's pay alerts whole in the table: whom each tells, how and whether. */
    static void storeAlerts(String table, String transactionId, za.co.sb.payments.instructionservice.to.AlertDetailsListTO alerts, Store store) {
        for (za.co.sb.payments.instructionservice.to.AlertDetailsTO alert : alerts == null
                ? List.<za.co.sb.payments.instructionservice.to.AlertDetailsTO>of() : alerts.getAlertDetailsList()) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("transactionId", transactionId);
            row.put("alertType", alert.getAlertType());
            row.put("notify", alert.getNotify());
            row.put("titleAndName", alert.getTitleAndName());
            row.put("emailOrNumber", alert.getEmailOrNumber());
            store.insert(table, null, row);
        }
    }

    /** The pay alerts stored with a payment. */
    static za.co.sb.payments.instructionservice.to.AlertDetailsListTO alerts(String transactionId, Store store) {
        za.co.sb.payments.instructionservice.to.AlertDetailsListTO alerts = new za.co.sb.payments.instructionservice.to.AlertDetailsListTO();
        for (Map<String, String> row : rowsOf(store, "paytransactionalerts", "transactionId", transactionId)) {
            alerts.addPayAlertDetails(Rows.toBean(row, za.co.sb.payments.instructionservice.to.AlertDetailsTO.class));
        }
        return alerts;
    }
}
