/*
 * Server stand-in: the collection instruction, batch, copy, export and import flows. The customer's
 * collection types are in [colcollectiontypes] with their
 * statement reference rules in [colstatementrefs]; the accounts collected into are linked to their
 * types in [profileaccounts] with their instruments in [accountinstruments], and their collection
 * models, short names and instrument transaction types in [colaccountmodels],
 * [colaccountshortnames] and [colinstrumenttxtypes]; the currency a customer's totals are in is in
 * [colreferencecurrencies]. Batches are in [colbatches], their instructions in [colinstructions],
 * the debits of those in [coltransactions] and the audit trails in [colaudit]. Its accounts()
 * adds the collection details to the accounts BillerHandlers gives; PaymentHandlers answers the
 * flow TPPPaymentAccountList with them.
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.collectionservice.cva.to.AddressTO;
import za.co.sb.payments.collectionservice.cva.to.AgreementTO;
import za.co.sb.payments.collectionservice.cva.to.BatchAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.CutoffTimeTO;
import za.co.sb.payments.collectionservice.cva.to.FileUploadInterimReportQueryTO;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionActionResultTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportListTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTotalsAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupActionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionQueryTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportListTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionGroupActionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionKeyTO;
import za.co.sb.payments.customerlimitservice.to.DebitLimitsTO;
import za.co.sb.payments.customerlimitservice.to.LimitsListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentBatchTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentTypeShortNameListTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentTypeShortNameTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instrumentservice.to.InstrumentQueryTO;
import za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;
import za.co.sb.payments.util.limits.LimitTypeEnum;
import za.co.sb.payments.util.limits.ProductTypeEnum;

/**
 * Keeps collection batches in the Store's tables. submit checks every instruction with issues()
 * and, only when none has an issue, inserts a CA batch with its instructions, debits and audit
 * rows. approve takes CA to AA. authorise writes an Authorised audit row first, then counts those
 * rows against the type's authorisersRequired to choose PA, AI (audit enabled) or IP. auditBatch
 * takes AI to IP. changeStatus carries each status onto the live instructions and bumps the
 * version. Deleting instructions or debits recomputes amounts from the live rows, and a batch
 * whose total reaches zero goes to ID.
 */
public class CollectionHandlers implements HandlerGroup {

    static final String MINUTES = "yyyy-MM-dd HH:mm";
    static final String DAY = "yyyy-MM-dd";
    static final String CAPTURED = "CA";
    static final String APPROVED = "AA";
    static final String PART_AUTHORISED = "PA";
    static final String AUTHORISED = "AI";
    static final String IN_PROCESS = "IP";
    static final String DELETED = "ID";
    static final String NEW = "N";
    static final int MAX_IMPORTED = 9999;
    static final String[] IMPORT_FIELDS = {"DebtorName", "DebtorAccountNumber", "DebtorBankSortCode", "TransferAmount",
        "DebtorReference"};

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchCollectionTypes", (request, store) -> collectionTypes(store));
        server.register("fetchCollectionBatches", (request, store) -> batches(store));
        server.register("CVACollectionTypeDetail", (request, store) -> collectionTypeDetail((CollectionTypeTO) request, store));
        server.register("CheckCreditLimitDefined", (request, store) -> creditLimit((InstructionTO) request, store));
        server.register("submitCollectionInstruction", (request, store) -> submit((InstructionGroupCRUDTO) request, store));
        server.register("FetchImportTransactions", (request, store) -> importTransactions((TransactionCRUDTO) request, store));
        server.register("FetchCollectionInstructionGroupDetails", (request, store) -> batchDetails(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("FetchLimitsListForCollection", (request, store) -> limits(store));
        server.register("CutoffTimeCheckCollectionAuthorize", (request, store) -> actionCheck((InstructionGroupActionCRUDTO) request, store));
        server.register("CutoffTimeCheckCollection", (request, store) -> cutoffCheck(((InstructionGroupDetailsTO) request).getInstructionGroupKey(), store));
        server.register("approveCollectionBatch", (request, store) -> approve((InstructionGroupActionCRUDTO) request, store));
        server.register("authoriseCollectionBatch", (request, store) -> authorise((InstructionGroupActionCRUDTO) request, store));
        server.register("auditCollectionBatch", (request, store) -> auditBatch((InstructionGroupActionCRUDTO) request, store));
        server.register("deleteCollectionInstructions", (request, store) -> deleteInstructions((InstructionGroupActionCRUDTO) request, store));
        server.register("CollectionHistoryList", (request, store) -> instructionAudits(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("fetchInstructionDataForCollection", (request, store) -> batchReport(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("FAPDAPCheckerForCopyCollectionScreen", (request, store) -> copyAllowed((InstructionGroupDetailsTO) request, store));
        server.register("FetchCollectionTransactionDetails", (request, store) -> instructionDetails(((InstructionQueryTO) request).getInstructionID(), store));
        server.register("checkClassOfEntryAllowed", (request, store) -> classOfEntry(
                ((za.co.sb.payments.instructionservice.to.TransactionCRUDTO) request).getInstructionKey(), store));
        server.register("getCollectionInstructionHistoryDetails", (request, store) -> instructionHistory((InstructionCRUDTO) request, store));
        server.register("deleteCollectionTransactions", (request, store) -> deleteTransactions((TransactionGroupActionCRUDTO) request, store));
        server.register("FetchCollectionDetails", (request, store) -> instructionDetails(((InstructionQueryTO) request).getInstructionID(), store));
        server.register("submitCopiedCollectionBatch", (request, store) -> submit((InstructionGroupCRUDTO) request, store));
        server.register("validateCollectionInstruction", (request, store) -> validate((InstructionCRUDTO) request, store));
        server.register("FetchAuthorizerId", (request, store) -> authoriser(((AgreementTO) request).getAgreementKey(), store));
        server.register("fetchCollFileUploadInterimAuditReport",
                (request, store) -> uploadReport(((FileUploadInterimReportQueryTO) request).getInstructionGroupKey(), store));
        server.register("FetchCollectionInstructionReport", (request, store) -> instructionReport(((EntityKeyQueryTO) request).getEntityKey(), store));
    }

    /** The signed-in customer's collection types, by name. */
    static ListTransferObject<CollectionTypeTO> collectionTypes(Store store) {
        ListTransferObject<CollectionTypeTO> types = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("colcollectiontypes")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId"))) {
                types.getList().add(Rows.toBean(row, CollectionTypeTO.class));
            }
        }
        types.getList().sort((a, b) -> a.getCollectionTypeName().compareTo(b.getCollectionTypeName()));
        return types;
    }

    /** The signed-in customer's collection batches, the latest first. */
    static ListTransferObject<InstructionGroupDetailsTO> batches(Store store) {
        ListTransferObject<InstructionGroupDetailsTO> batches = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("colbatches")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId"))) {
                batches.getList().add(batchSummary(row));
            }
        }
        batches.getList().sort((a, b) -> b.getInstructionGroupKey().compareTo(a.getInstructionGroupKey()));
        return batches;
    }

    /** A batch as its row gives it: key, type, status, amount, dates, version. */
    static InstructionGroupDetailsTO batchSummary(Map<String, String> row) {
        InstructionGroupDetailsTO batch = new InstructionGroupDetailsTO();
        batch.setInstructionGroupKey(Long.valueOf(row.get("instructionGroupKey")));
        batch.setPaymentTypeKey(Long.valueOf(row.get("collectionTypeKey")));
        batch.setPaymentType(row.get("collectionType"));
        batch.setStatus(row.get("status"));
        batch.setSubmissionMechanism(row.get("submissionMechanism"));
        batch.setDisplayAmount(new BigDecimal(row.get("displayAmount")));
        batch.setDisplayCurrency(row.get("displayCurrency"));
        batch.setDateCreated(BeneficiaryHandlers.date(row.get("created"), MINUTES));
        batch.setWhenModified(BeneficiaryHandlers.date(row.get("modified"), MINUTES));
        batch.setVersion(Long.valueOf(row.get("version")));
        batch.setIsAuditEnabled(row.get("auditEnabled"));
        batch.setCustomerKey(Long.valueOf(row.get("customerId")));
        batch.setCustomerBatchReference(row.get("customerBatchReference"));
        return batch;
    }

    /**
     * A collection type of the signed-in customer with its statement reference rules and whether
     * debtors may be captured ad hoc; null for another customer's type.
     */
    static CollectionTypeCRUDTO collectionTypeDetail(CollectionTypeTO query, Store store) {
        Map<String, String> row = store.find("colcollectiontypes", "collectionTypeKey", String.valueOf(query.getCollectionTypeKey()));
        if (row == null || !BillerHandlers.customerId(store).equals(row.get("customerId"))) {
            return null;
        }
        CollectionTypeCRUDTO type = Rows.toBean(row, CollectionTypeCRUDTO.class);
        type.setEntityKey(Long.valueOf(row.get("collectionTypeKey")));
        for (Map<String, String> rule : store.rows("colstatementrefs")) {
            if (row.get("collectionTypeKey").equals(rule.get("collectionTypeKey"))) {
                type.getStatementReferenceListTO().add(Rows.toBean(rule, StatementReferenceTypeTO.class));
            }
        }
        return type;
    }

    /**
     * The accounts of a payment or collection type (as BillerHandlers gives them), the accounts
     * collected into with their collection models and short names, and their instruments with
     * their transaction types.
     */
    static SetupPaymentScreenTO accounts(PaymentAccountQueryTO query, Store store) {
        SetupPaymentScreenTO setup = BillerHandlers.paymentAccounts(query, store);
        for (PaymentAccountTO account : setup.getPaymentAccountListTO().getCreditAccountList()) {
            String accountId = String.valueOf(account.getAccountID());
            for (Map<String, String> model : store.rows("colaccountmodels")) {
                if (accountId.equals(model.get("accountID"))) {
                    account.getCollectionModelList().add(Rows.toBean(model, CollectionModelTO.class));
                }
            }
            CustomerPaymentTypeShortNameListTO shortNames = new CustomerPaymentTypeShortNameListTO();
            for (Map<String, String> shortName : store.rows("colaccountshortnames")) {
                if (accountId.equals(shortName.get("accountID"))) {
                    shortNames.getCustShortNamesListTO().add(Rows.toBean(shortName, CustomerPaymentTypeShortNameTO.class));
                }
            }
            account.setShortNameList(shortNames);
            for (InstrumentTO instrument : account.getInstrumentList()) {
                for (Map<String, String> type : store.rows("colinstrumenttxtypes")) {
                    if (String.valueOf(instrument.getInstrumentID()).equals(type.get("instrumentID"))) {
                        instrument.getInstrumentTransactionTypeTOs().add(
                                Rows.toBean(type, InstrumentTransactionTypeTO.class));
                    }
                }
            }
        }
        return setup;
    }

    /** The instrument details of the bank (BIC) queried: their default unpaid processing. */
    static InstrumentDetailsListTO instrumentDetails(InstrumentQueryTO query, Store store) {
        InstrumentDetailsListTO details = new InstrumentDetailsListTO();
        for (Map<String, String> row : store.rows("colinstrumentdetails")) {
            if (Rows.matches(row.get("countryCode"), query.getCountryCode())) {
                details.getInstrumentDetailsList().add(Rows.toBean(row, InstrumentDetailsTO.class));
            }
        }
        return details;
    }

    /** The instruction queried, told whether the customer has a collection limit ("No Limit" where not). */
    static InstructionTO creditLimit(InstructionTO query, Store store) {
        boolean defined = false;
        for (Map<String, String> row : store.rows("overalllimits")) {
            defined |= BillerHandlers.customerId(store).equals(row.get("customerId")) && "Collection".equals(row.get("product"));
        }
        query.setCreditLimitStatus(defined ? "Limit Defined" : "No Limit");
        return query;
    }

    /**
     * Stores a captured collection as a new batch awaiting approval (CA): each instruction into
     * an account of its collection type, with its debits, and the creation in the audit trails.
     * Gives the batch back with its key and status and each instruction with its key. Nothing is
     * stored, and the issues are the answer, when an instruction has no debit
     * (PAY_ERRnoDebitTransactions), more debits than its instrument allows (120003, the maximum
     * its fifth parameter), a debit without an amount above zero (PAY_ERRinvalidAmount), a value
     * date that has passed (ERRvalueDateInPast) or an account that is not one the collection type
     * collects into (ERRinvalidAccount); else when it is past its instrument's cut-off (60380).
     */
    static TransferObject submit(InstructionGroupCRUDTO group, Store store) {
        List<InstructionCRUDTO> instructions = group.getInstructionCRUDTOList().getInstructionListCRUDTO();
        IssueLogTO issues = new IssueLogTO();
        for (InstructionCRUDTO instruction : instructions) {
            issues.getIssues().addAll(issues(instruction, group.getCustomerPaymentProfileKey(), store));
        }
        if (issues.hasIssues()) {
            return issues;
        }
        Map<String, String> type = store.find("colcollectiontypes", "collectionTypeKey", String.valueOf(group.getCustomerPaymentProfileKey()));
        String now = BeneficiaryHandlers.format(MINUTES).format(new Date());
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("instructionGroupKey", null);
        batch.put("customerId", BillerHandlers.customerId(store));
        batch.put("collectionTypeKey", String.valueOf(group.getCustomerPaymentProfileKey()));
        batch.put("collectionType", type.get("collectionTypeName"));
        batch.put("status", CAPTURED);
        batch.put("submissionMechanism", instructions.get(0).getSubmissionMechanism());
        batch.put("displayAmount", total(instructions).toPlainString());
        batch.put("displayCurrency", instructions.get(0).getCurrency());
        batch.put("created", now);
        batch.put("modified", now);
        batch.put("version", "1");
        batch.put("auditEnabled", "Y");
        store.insert("colbatches", "instructionGroupKey", batch);
        String batchKey = batch.get("instructionGroupKey");
        audit(store, batchKey, null, "Created", "PAY_MSGcollectionBatchCreated", batchKey);
        InstructionCRUDTOList stored = new InstructionCRUDTOList();
        for (InstructionCRUDTO instruction : instructions) {
            stored.addInstructionCRUDTO(storeInstruction(instruction, batchKey, store));
        }
        group.setInstructionCRUDTOList(stored);
        group.setEntityKey(Long.valueOf(batchKey));
        group.setInstructionGroupKey(Long.valueOf(batchKey));
        group.setEntityStatus(CAPTURED);
        group.setVersionNumber(1L);
        return group;
    }

    /** What stops the instruction from being stored into a batch of the collection type. */
    static List<IssueTO> issues(InstructionCRUDTO instruction, Long collectionTypeKey, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        if (instruction.getDebitTransactions().isEmpty() || instruction.getCreditTransactions().isEmpty()) {
            issues.add(issue("PAY_ERRnoDebitTransactions"));
            return issues;
        }
        Map<String, String> instrument = instruction.getInstrumentKey() == null ? null
                : store.find("accountinstruments", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
        if (instrument != null && instrument.get("maxDebitTransactionsAllowed") != null
                && instruction.getDebitTransactions().size() > Integer.parseInt(instrument.get("maxDebitTransactionsAllowed"))) {
            issues.add(issue("120003", String.valueOf(instruction.getDebitTransactions().size()), instrument.get("instrumentID"),
                    instruction.getServiceLevel(), instruction.getCurrency(), instrument.get("maxDebitTransactionsAllowed")));
        }
        for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
            if (debit.getAmount() == null || debit.getAmount().signum() <= 0) {
                issues.add(issue("PAY_ERRinvalidAmount", debit.getAccountOwnerName()));
            }
        }
        Date today = BeneficiaryHandlers.date(BeneficiaryHandlers.format(DAY).format(new Date()), DAY);
        if (instruction.getExecutionDate() == null || new Date(instruction.getExecutionDate()).before(today)) {
            issues.add(issue("ERRvalueDateInPast"));
        }
        Long accountKey = instruction.getCreditTransactions().get(0).getAccountKey();
        boolean collectsInto = false;
        for (Map<String, String> link : store.rows("profileaccounts")) {
            collectsInto |= String.valueOf(collectionTypeKey).equals(link.get("customerPaymentProfileKey"))
                    && String.valueOf(accountKey).equals(link.get("accountID")) && "Y".equals(link.get("creditAllowed"));
        }
        if (!collectsInto) {
            issues.add(issue("ERRinvalidAccount", String.valueOf(accountKey)));
        }
        if (issues.isEmpty()) {
            issues.addAll(cutOffIssues(instruction, store));
        }
        return issues;
    }

    /**
     * The issues HistoryOrm 60380 of an instruction past its instrument's cut-off time on its
     * value date ([paycutofftimes], PaymentBatchHandlers.pastCutOff) that names no way to process
     * it, as a payment's (PaymentScreenHandlers.cutOffIssues): one for each debit from another bank
     * than the account collected into (off-us; one from an account of that bank is booked at once),
     * naming the debit and whether the instruction collects from other banks only (Off) or both
     * (Both). The answer moves the instruction's value date to the next business day.
     */
    static List<IssueTO> cutOffIssues(InstructionCRUDTO instruction, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        za.co.sb.payments.instructionservice.to.InstructionTO dated = new za.co.sb.payments.instructionservice.to.InstructionTO();
        dated.setInstrumentKey(instruction.getInstrumentKey());
        dated.setExecutionDate(instruction.getExecutionDate());
        if (instruction.getSelectedInstructionProcessingOption() != null || !PaymentBatchHandlers.pastCutOff(List.of(dated), store)) {
            return issues;
        }
        Map<String, String> account = store.find("customeraccounts", "accountID",
                String.valueOf(instruction.getCreditTransactions().get(0).getAccountKey()));
        boolean onUs = false;
        for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
            String bic = debit.getInternationalBankCode();
            if (Rows.isBlank(bic) && debit.getBranchSortCode() != null) {
                Map<String, String> branch = store.find("branches", "sortCode", debit.getBranchSortCode());
                bic = branch == null ? null : branch.get("bicCode");
            }
            if (account != null && account.get("bicCode") != null && bic != null && bic.startsWith(account.get("bicCode"))) {
                onUs = true;
            } else {
                GroupIssueTO issue = new GroupIssueTO();
                issue.setDomain("HistoryOrm");
                issue.setMessageCode("60380");
                issue.setIssueReference(String.valueOf(debit.getTransactionId()));
                issue.setTransactionDestination("Off");
                issues.add(issue);
            }
        }
        for (IssueTO issue : issues) {
            ((GroupIssueTO) issue).setInstructionDestination(onUs ? "Both" : "Off");
        }
        if (!issues.isEmpty()) {
            instruction.setExecutionDate(PaymentScreenHandlers.businessDaysOn(instruction.getExecutionDate(), 1).getTime());
        }
        return issues;
    }

    /** A business check's issue of the code with its parameters. */
    static IssueTO issue(String messageCode, String... params) {
        IssueTO issue = new IssueTO();
        issue.setDomain("HistoryOrm");
        issue.setMessageCode(messageCode);
        issue.setMessageParams(params);
        return issue;
    }

    private static BigDecimal total(List<InstructionCRUDTO> instructions) {
        BigDecimal total = BigDecimal.ZERO;
        for (InstructionCRUDTO instruction : instructions) {
            for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
                total = total.add(debit.getAmount());
            }
        }
        return total;
    }

    /** Stores the instruction and its debits under the batch; gives it back with its keys and status. */
    static InstructionCRUDTO storeInstruction(InstructionCRUDTO instruction, String batchKey, Store store) {
        TransactionCRUDTO credit = instruction.getCreditTransactions().get(0);
        BigDecimal amount = BigDecimal.ZERO;
        for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
            amount = amount.add(debit.getAmount());
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("instructionKey", null);
        row.put("instructionGroupKey", batchKey);
        row.put("accountKey", String.valueOf(credit.getAccountKey()));
        row.put("fromAccount", credit.getAccountNumber());
        row.put("currency", instruction.getCurrency());
        row.put("serviceLevel", instruction.getServiceLevel());
        row.put("postingOption", instruction.getPostingOption());
        row.put("collectionModel", instruction.getCollectionModel());
        row.put("executionDate", BeneficiaryHandlers.format(DAY).format(new Date(instruction.getExecutionDate())));
        row.put("amount", amount.toPlainString());
        row.put("statusCode", NEW);
        row.put("instrumentKey", instruction.getInstrumentKey() == null ? null : String.valueOf(instruction.getInstrumentKey()));
        row.put("creditReference", credit.getDescription());
        row.put("shortName", credit.getShortName());
        row.put("version", "1");
        store.insert("colinstructions", "instructionKey", row);
        String instructionKey = row.get("instructionKey");
        for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
            Map<String, String> transaction = new LinkedHashMap<>();
            transaction.put("transactionId", null);
            transaction.put("instructionKey", instructionKey);
            transaction.put("beneficiaryKey", debit.getBeneficiaryKey() == null ? null : String.valueOf(debit.getBeneficiaryKey()));
            transaction.put("accountOwnerName", debit.getAccountOwnerName());
            transaction.put("customerId", debit.getCustomerId());
            transaction.put("accountNumber", debit.getAccountNumber());
            transaction.put("branchSortCode", debit.getBranchSortCode());
            transaction.put("bankCode", debit.getInternationalBankCode());
            AddressTO bankAddress = debit.getBankAddressTO();
            transaction.put("countryCode", bankAddress == null ? null : bankAddress.getCountryCode());
            transaction.put("amount", debit.getAmount().toPlainString());
            transaction.put("description", debit.getDescription());
            transaction.put("debtorReference", debit.getDebtorReference());
            transaction.put("statusCode", NEW);
            transaction.put("counterPartyType", debit.getCounterPartyType());
            transaction.put("transactionLimit", debit.getTransactionLimit() == null ? null : debit.getTransactionLimit().toPlainString());
            transaction.put("transactionLimitCurrency", debit.getTransactionLimitCurrency());
            store.insert("coltransactions", "transactionId", transaction);
        }
        audit(store, batchKey, instructionKey, "Created", "PAY_MSGcollectionInstructionCreated", instructionKey);
        instruction.setInstructionId(Long.valueOf(instructionKey));
        instruction.setInstructionGroupKey(Long.valueOf(batchKey));
        instruction.setStatusCode(NEW);
        instruction.setEntityKey(Long.valueOf(instructionKey));
        return instruction;
    }

    /** Records an event of a batch (or of its instruction) by the signed-in user, now. */
    static void audit(Store store, String batchKey, String instructionKey, String event, String messageKey, String params) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("instructionGroupKey", batchKey);
        row.put("instructionKey", instructionKey);
        row.put("logged", BeneficiaryHandlers.format(MINUTES).format(new Date()));
        row.put("userName", userName(store));
        row.put("event", event);
        row.put("messageKey", messageKey);
        row.put("params", params);
        store.insert("colaudit", null, row);
    }

    /**
     * Reads a collection transactions file (business online format): one debit a line, its values
     * separated by commas: debtor name, account number, branch code, amount and reference. The
     * debits come back as an instruction's, all ad hoc and in the country of the file, each of the
     * bank its branch belongs to ([branches]; the request's bank for a branch not there); a file
     * that is not of the format comes back not validated, with the issue of its first wrong line:
     * 880000 (line number) for a line of another number of values or an amount that is no
     * amount above zero, 880001 (line number, field) for a missing name or account, 880003 for
     * more than 9999 lines, 2017 for a file without any debit.
     */
    static InstructionCRUDTO importTransactions(TransactionCRUDTO file, Store store) {
        InstructionCRUDTO instruction = new InstructionCRUDTO();
        instruction.setIssueLogTO(new IssueLogTO());
        List<String> lines = new ArrayList<>();
        for (String line : (file.getFileData() == null ? "" : file.getFileData()).split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return rejected(instruction, "2017");
        }
        if (lines.size() > MAX_IMPORTED) {
            return rejected(instruction, "880003", String.valueOf(MAX_IMPORTED));
        }
        for (int i = 0; i < lines.size(); i++) {
            String lineNumber = String.valueOf(i + 1);
            String[] values = lines.get(i).split(",", -1);
            if (values.length != IMPORT_FIELDS.length) {
                return rejected(instruction, "880000", lineNumber);
            }
            for (int field = 0; field < 2; field++) {
                if (values[field].trim().isEmpty()) {
                    return rejected(instruction, "880001", lineNumber, IMPORT_FIELDS[field]);
                }
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(values[3].trim());
            } catch (NumberFormatException e) {
                return rejected(instruction, "880000", lineNumber);
            }
            if (amount.signum() <= 0) {
                return rejected(instruction, "880000", lineNumber);
            }
            TransactionCRUDTO debit = new TransactionCRUDTO();
            debit.setAccountOwnerName(values[0].trim());
            debit.setAccountNumber(values[1].trim());
            debit.setBranchSortCode(values[2].trim());
            debit.setAmount(amount);
            debit.setDebtorReference(values[4].trim());
            debit.setCounterPartyType("ad-hoc");
            Map<String, String> branch = store.find("branches", "sortCode", debit.getBranchSortCode());
            debit.setBicCode(branch == null ? file.getInternationalBankCode() : branch.get("bicCode"));
            AddressTO bankAddress = new AddressTO();
            bankAddress.setCountryCode(file.getCountryCode());
            debit.setBankAddressTO(bankAddress);
            instruction.getDebitTransactions().add(debit);
        }
        instruction.setSchemaValidated(true);
        return instruction;
    }

    private static InstructionCRUDTO rejected(InstructionCRUDTO instruction, String messageCode, String... params) {
        IssueTO issue = new IssueTO();
        issue.setDomain("ValidationErrorOrm");
        issue.setMessageCode(messageCode);
        issue.setMessageParams(params);
        instruction.getIssueLogTO().getIssues().add(issue);
        instruction.setSchemaValidated(false);
        return instruction;
    }

    /**
     * A batch of the signed-in customer with its instructions (the debits of each counted) and
     * its own audit trail, the oldest entry first; null for another customer's batch.
     */
    static InstructionGroupDetailsTO batchDetails(Long batchKey, Store store) {
        Map<String, String> row = batchRow(batchKey, store);
        if (row == null) {
            return null;
        }
        InstructionGroupDetailsTO batch = batchSummary(row);
        batch.setSource(row.get("submissionMechanism"));
        for (Map<String, String> instruction : store.rows("colinstructions")) {
            if (row.get("instructionGroupKey").equals(instruction.get("instructionGroupKey"))) {
                batch.getInstructions().add(instruction(instruction, store));
            }
        }
        for (Map<String, String> audit : store.rows("colaudit")) {
            if (row.get("instructionGroupKey").equals(audit.get("instructionGroupKey")) && Rows.isBlank(audit.get("instructionKey"))) {
                batch.getInstructionAudits().add(audit(audit));
            }
        }
        return batch;
    }

    private static Map<String, String> batchRow(Long batchKey, Store store) {
        Map<String, String> row = store.find("colbatches", "instructionGroupKey", String.valueOf(batchKey));
        return row == null || !BillerHandlers.customerId(store).equals(row.get("customerId")) ? null : row;
    }

    /** An instruction as the batch lists it: its account, date, amount, debits and status. */
    static InstructionTO instruction(Map<String, String> row, Store store) {
        InstructionTO instruction = new InstructionTO();
        instruction.setInstructionKey(Long.valueOf(row.get("instructionKey")));
        instruction.setInstructionGroupKey(Long.valueOf(row.get("instructionGroupKey")));
        instruction.setAccountKey(Long.valueOf(row.get("accountKey")));
        instruction.setFromAccount(row.get("fromAccount"));
        instruction.setExecutionDate(BeneficiaryHandlers.date(row.get("executionDate"), DAY).getTime());
        instruction.setInstructionAmount(new BigDecimal(row.get("amount")));
        instruction.setTransferCurrency(row.get("currency"));
        instruction.setServiceLevel(row.get("serviceLevel"));
        instruction.setStatusCode(row.get("statusCode"));
        instruction.setInstrumentKey(Rows.isBlank(row.get("instrumentKey")) ? null : Long.valueOf(row.get("instrumentKey")));
        long debits = 0;
        for (Map<String, String> debit : store.rows("coltransactions")) {
            if (row.get("instructionKey").equals(debit.get("instructionKey"))) {
                debits++;
                instruction.setCountryCode(debit.get("countryCode"));
                instruction.setBankCode(debit.get("bankCode"));
            }
        }
        instruction.setTotalDebitTransactions(debits);
        return instruction;
    }

    /** An audit trail entry: the event, when, by whom and its message with the parameters. */
    static InstructionAuditTO audit(Map<String, String> row) {
        InstructionAuditTO audit = new InstructionAuditTO();
        audit.setAuditEvent(row.get("event"));
        audit.setAuditEventTimeStamp(BeneficiaryHandlers.date(row.get("logged"), MINUTES));
        audit.setCustomerUserName(row.get("userName"));
        audit.setCapturerId(row.get("userName"));
        audit.setMessageKey(row.get("messageKey"));
        audit.setAuditEventParameters(Rows.isBlank(row.get("params")) ? new String[0] : row.get("params").split(";"));
        return audit;
    }

    /** The audit trail of an instruction, the oldest entry first. */
    static InstructionAuditListTO instructionAudits(Long instructionKey, Store store) {
        InstructionAuditListTO audits = new InstructionAuditListTO();
        for (Map<String, String> row : store.rows("colaudit")) {
            if (String.valueOf(instructionKey).equals(row.get("instructionKey"))) {
                audits.getInstructionAuditTOs().add(audit(row));
            }
        }
        return audits;
    }

    /** The signed-in customer's overall collection limit, when one is set (active). */
    static LimitsListTO limits(Store store) {
        LimitsListTO limits = new LimitsListTO();
        for (Map<String, String> row : store.rows("overalllimits")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId")) && ProductTypeEnum.COLLECTION.getCode().equals(row.get("product"))) {
                DebitLimitsTO limit = new DebitLimitsTO();
                limit.setLimitType(LimitTypeEnum.OVERALL_LIMIT.getDescription());
                limit.setProductType(row.get("product"));
                limit.setAuthoriseStatus("ACT");
                limits.getDebitLimitsList().add(limit);
            }
        }
        return limits;
    }

    /**
     * Whether the batch may be authorised by the signed-in user (approved or partly authorised,
     * not yet by them), whether its cut-off has passed (a live instruction's value date has) and
     * whether theirs would be the last authorisation the collection type needs.
     */
    static InstructionActionResultTO actionCheck(InstructionGroupActionCRUDTO action, Store store) {
        InstructionActionResultTO result = new InstructionActionResultTO();
        Map<String, String> row = batchRow(action.getInstructionGroupKey(), store);
        boolean authorisable = row != null && (APPROVED.equals(row.get("status")) || PART_AUTHORISED.equals(row.get("status")));
        result.setCanAuthorise(authorisable && !authorisers(row, store).contains(userName(store)));
        result.setCutoffTimeExceeded(row != null && cutoffCheck(action.getInstructionGroupKey(), store).isCutoffTimeExceeded());
        result.setLastAuthoriser(row != null && authorisers(row, store).size() + 1 >= authorisersRequired(row, store));
        return result;
    }

    /** Whether the value date of a live instruction of the batch has passed. */
    static CutoffTimeTO cutoffCheck(Long batchKey, Store store) {
        CutoffTimeTO cutoff = new CutoffTimeTO();
        Date today = BeneficiaryHandlers.date(BeneficiaryHandlers.format(DAY).format(new Date()), DAY);
        for (Map<String, String> instruction : store.rows("colinstructions")) {
            if (String.valueOf(batchKey).equals(instruction.get("instructionGroupKey")) && !DELETED.equals(instruction.get("statusCode"))
                    && BeneficiaryHandlers.date(instruction.get("executionDate"), DAY).before(today)) {
                cutoff.setCutoffTimeExceeded(true);
            }
        }
        return cutoff;
    }

    private static List<String> authorisers(Map<String, String> batch, Store store) {
        List<String> users = new ArrayList<>();
        for (Map<String, String> audit : store.rows("colaudit")) {
            if (batch.get("instructionGroupKey").equals(audit.get("instructionGroupKey")) && "Authorised".equals(audit.get("event"))) {
                users.add(audit.get("userName"));
            }
        }
        return users;
    }

    private static int authorisersRequired(Map<String, String> batch, Store store) {
        Map<String, String> type = store.find("colcollectiontypes", "collectionTypeKey", batch.get("collectionTypeKey"));
        return Integer.parseInt(type.get("authorisersRequired"));
    }

    private static String userName(Store store) {
        return store.rows("user").get(0).get("userName");
    }

    /** A captured batch (CA) is approved (AA). */
    static TransferObject approve(InstructionGroupActionCRUDTO action, Store store) {
        Map<String, String> batch = batchRow(action.getInstructionGroupKey(), store);
        IssueLogTO issues = actionIssues(batch, CAPTURED);
        if (issues.hasIssues()) {
            return issues;
        }
        changeStatus(batch, APPROVED, store);
        audit(store, batch.get("instructionGroupKey"), null, "Approved", "PAY_MSGcollectionBatchApproved", batch.get("instructionGroupKey"));
        return done(action, batch, "PAY_MSGcollectionBatchApproved");
    }

    /**
     * An approved or partly authorised batch is authorised by the signed-in user, once: partly
     * (PA) while its collection type needs more authorisers, else it goes to its audit (AI) or,
     * not audited, into process (IP). A batch above the customer's
     * overall collection limit is authorised only once the user went on despite the warning
     * (120028).
     */
    static TransferObject authorise(InstructionGroupActionCRUDTO action, Store store) {
        Map<String, String> batch = batchRow(action.getInstructionGroupKey(), store);
        IssueLogTO issues = actionIssues(batch, APPROVED, PART_AUTHORISED);
        if (!issues.hasIssues() && authorisers(batch, store).contains(userName(store))) {
            issues.getIssues().add(issue("PAY_ERRalreadyAuthorised", batch.get("instructionGroupKey")));
        }
        if (!issues.hasIssues() && !action.isLimitWarning()) {
            for (Map<String, String> limit : store.rows("overalllimits")) {
                if (batch.get("customerId").equals(limit.get("customerId")) && ProductTypeEnum.COLLECTION.getCode().equals(limit.get("product"))
                        && new BigDecimal(batch.get("displayAmount")).compareTo(new BigDecimal(limit.get("dailyLimit"))) > 0) {
                    issues.getIssues().add(issue("120028", batch.get("displayAmount"), limit.get("dailyLimit")));
                }
            }
        }
        if (issues.hasIssues()) {
            return issues;
        }
        audit(store, batch.get("instructionGroupKey"), null, "Authorised", "PAY_MSGcollectionBatchAuthorised", userName(store));
        if (authorisers(batch, store).size() < authorisersRequired(batch, store)) {
            changeStatus(batch, PART_AUTHORISED, store);
        } else if ("Y".equals(batch.get("auditEnabled"))) {
            changeStatus(batch, AUTHORISED, store);
        } else {
            changeStatus(batch, IN_PROCESS, store);
        }
        return done(action, batch, "PAY_MSGcollectionBatchAuthorised");
    }

    /** An authorised batch awaiting its audit (AI) is audited and goes into process (IP). */
    static TransferObject auditBatch(InstructionGroupActionCRUDTO action, Store store) {
        Map<String, String> batch = batchRow(action.getInstructionGroupKey(), store);
        IssueLogTO issues = actionIssues(batch, AUTHORISED);
        if (issues.hasIssues()) {
            return issues;
        }
        audit(store, batch.get("instructionGroupKey"), null, "Audited", "PAY_MSGcollectionBatchAudited", userName(store));
        changeStatus(batch, IN_PROCESS, store);
        return done(action, batch, "PAY_MSGcollectionBatchAudited");
    }

    /**
     * The instructions named of an approved or partly authorised batch are deleted (ID), with
     * their debits (TD); the batch's amount is what its live instructions still collect, and a
     * batch left without any is deleted too.
     */
    static TransferObject deleteInstructions(InstructionGroupActionCRUDTO action, Store store) {
        Map<String, String> batch = batchRow(action.getInstructionGroupKey(), store);
        IssueLogTO issues = actionIssues(batch, APPROVED, PART_AUTHORISED);
        if (!issues.hasIssues() && action.getListInstructionKeysTO().isEmpty()) {
            issues.getIssues().add(issue("PAY_ERRnoInstructionSelected"));
        }
        if (issues.hasIssues()) {
            return issues;
        }
        List<String> deleted = new ArrayList<>();
        for (InstructionKeysTO key : action.getListInstructionKeysTO()) {
            deleted.add(String.valueOf(key.getInstructionId()));
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, String> instruction : store.rows("colinstructions")) {
            if (!batch.get("instructionGroupKey").equals(instruction.get("instructionGroupKey"))) {
                continue;
            }
            if (deleted.contains(instruction.get("instructionKey")) && !DELETED.equals(instruction.get("statusCode"))) {
                instruction.put("statusCode", DELETED);
                for (Map<String, String> debit : store.rows("coltransactions")) {
                    if (instruction.get("instructionKey").equals(debit.get("instructionKey"))) {
                        debit.put("statusCode", "TD");
                    }
                }
                audit(store, batch.get("instructionGroupKey"), instruction.get("instructionKey"), "Deleted",
                        "PAY_MSGcollectionInstructionDeleted", instruction.get("instructionKey"));
            } else if (!DELETED.equals(instruction.get("statusCode"))) {
                amount = amount.add(new BigDecimal(instruction.get("amount")));
            }
        }
        batch.put("displayAmount", amount.setScale(2).toPlainString());
        changeStatus(batch, amount.signum() == 0 ? DELETED : batch.get("status"), store);
        return done(action, batch, "PAY_MSGcollectionInstructionsDeleted");
    }

    /** What stops the action on the batch: another customer's, or in another status. */
    private static IssueLogTO actionIssues(Map<String, String> batch, String... statuses) {
        IssueLogTO issues = new IssueLogTO();
        if (batch == null) {
            issues.getIssues().add(issue("ERRnoMatchingResults"));
        } else if (!Arrays.asList(statuses).contains(batch.get("status"))) {
            issues.getIssues().add(issue("PAY_ERRinvalidBatchStatus", batch.get("instructionGroupKey"), batch.get("status")));
        }
        return issues;
    }

    /** The batch, and its live instructions once it is approved, go to the status. */
    private static void changeStatus(Map<String, String> batch, String status, Store store) {
        for (Map<String, String> instruction : store.rows("colinstructions")) {
            if (batch.get("instructionGroupKey").equals(instruction.get("instructionGroupKey")) && !DELETED.equals(instruction.get("statusCode"))
                    && !CAPTURED.equals(status)) {
                instruction.put("statusCode", status);
            }
        }
        batch.put("status", status);
        batch.put("modified", BeneficiaryHandlers.format(MINUTES).format(new Date()));
        batch.put("version", String.valueOf(Long.parseLong(batch.get("version")) + 1));
    }


    private static InstructionGroupActionCRUDTO done(InstructionGroupActionCRUDTO action, Map<String, String> batch, String messageKey) {
        action.setEntityKey(Long.valueOf(batch.get("instructionGroupKey")));
        action.setEntityStatus(batch.get("status"));
        action.setVersionNumber(Long.valueOf(batch.get("version")));
        action.setIssueKey(messageKey);
        return action;
    }

    /**
     * The batch's audit report: each instruction with its debits (who, account, branch, reference,
     * amount and status); an instruction's live debits only, all of a deleted one's.
     */
    static InterimAuditBatchDetailsReportTO batchReport(Long batchKey, Store store) {
        InterimAuditBatchDetailsReportTO report = new InterimAuditBatchDetailsReportTO();
        Map<String, String> batch = batchRow(batchKey, store);
        if (batch == null) {
            return report;
        }
        report.setInstructionGroupKey(batchKey);
        for (Map<String, String> row : store.rows("colinstructions")) {
            if (!batch.get("instructionGroupKey").equals(row.get("instructionGroupKey"))) {
                continue;
            }
            IARBatchInstructionDetailsTO instruction = new IARBatchInstructionDetailsTO();
            instruction.setInstructionKey(Long.valueOf(row.get("instructionKey")));
            instruction.setSubmissionMechanism(batch.get("submissionMechanism"));
            instruction.setCollectionModel(row.get("collectionModel"));
            instruction.setTransferCurrency(row.get("currency"));
            instruction.setDebitRef(row.get("creditReference"));
            instruction.setActionDate(BeneficiaryHandlers.date(row.get("executionDate"), DAY));
            for (Map<String, String> debit : store.rows("coltransactions")) {
                if (row.get("instructionKey").equals(debit.get("instructionKey"))) {
                    IARBatchInstrTxnDetailsTO transaction = new IARBatchInstrTxnDetailsTO();
                    transaction.setTransactionId(Long.valueOf(debit.get("transactionId")));
                    transaction.setAccountName(debit.get("accountOwnerName"));
                    transaction.setAccountNumber(debit.get("accountNumber"));
                    transaction.setBranchCode(debit.get("branchSortCode"));
                    transaction.setReference(debit.get("debtorReference"));
                    transaction.setAmount(new BigDecimal(debit.get("amount")));
                    transaction.setCountryCode(debit.get("countryCode"));
                    transaction.setStatus(debit.get("statusCode"));
                    instruction.getBatchInstrTxnDetailsTO().add(transaction);
                }
            }
            report.getBatchInstructionDetails().add(instruction);
        }
        return report;
    }

    /**
     * The interim audit report of a batch uploaded from a file: when it was submitted, and its
     * instructions with their debits, their number and the BIC of the account collected into; a
     * partial report while fewer debits are stored than the file has records.
     */
    static BatchAuditReportTO uploadReport(Long batchKey, Store store) {
        Map<String, String> batch = batchRow(batchKey, store);
        if (batch == null) {
            return null;
        }
        BatchAuditReportTO report = new BatchAuditReportTO();
        report.setSubmittedDate(BeneficiaryHandlers.date(batch.get("created"), MINUTES));
        report.setInstructionAuditReportListTO(new InstructionAuditReportListTO());
        int debits = 0;
        for (Map<String, String> row : store.rows("colinstructions")) {
            if (!batch.get("instructionGroupKey").equals(row.get("instructionGroupKey"))) {
                continue;
            }
            InstructionAuditReportTO instruction = new InstructionAuditReportTO();
            instruction.setInstructionKey(Long.valueOf(row.get("instructionKey")));
            Map<String, String> account = store.find("customeraccounts", "accountID", row.get("accountKey"));
            instruction.setDebitAccountBIC(account == null ? null : account.get("bicCode"));
            instruction.setTransactionAuditReportListTO(new TransactionAuditReportListTO());
            for (Map<String, String> debit : store.rows("coltransactions")) {
                if (row.get("instructionKey").equals(debit.get("instructionKey"))) {
                    TransactionAuditReportTO transaction = new TransactionAuditReportTO();
                    transaction.setTransactionId(Long.valueOf(debit.get("transactionId")));
                    instruction.getTransactionAuditReportListTO().getTransactionAuditReportTOList().add(transaction);
                    debits++;
                }
            }
            instruction.setInstructionTotalsTO(new InstructionTotalsAuditReportTO());
            instruction.getInstructionTotalsTO().setInstructionTotal(
                    (long) instruction.getTransactionAuditReportListTO().getTransactionAuditReportTOList().size());
            report.getInstructionAuditReportListTO().getInstructionAuditReportTOList().add(instruction);
        }
        report.setPartialReport(debits < Integer.parseInt(batch.get("fileRecords")));
        return report;
    }

    /** Whether the user may copy the batch: its collection type is the customer's and they may capture. */
    static InstructionGroupDetailsTO copyAllowed(InstructionGroupDetailsTO batch, Store store) {
        Map<String, String> type = store.find("colcollectiontypes", "collectionTypeKey", String.valueOf(batch.getPaymentTypeKey()));
        boolean capture = false;
        for (Map<String, String> permission : store.rows("permissions")) {
            capture |= userName(store).equals(permission.get("userName")) && "CollectionsCollectionsItemized".equals(permission.get("permission"));
        }
        batch.setHasPaymentFAPAndDAP(type != null && BillerHandlers.customerId(store).equals(type.get("customerId")) && capture);
        IssueLogTO issues = new IssueLogTO();
        if (!batch.isHasPaymentFAPAndDAP()) {
            issues.getIssues().add(issue("PAY_ERRnoCollectionTypeAccess", batch.getPaymentType()));
        }
        batch.setPaymentFAPIssues(issues);
        return batch;
    }

    /**
     * An instruction of a batch of the signed-in customer: its batch, the account collected into
     * (its one credit) and its debits with their status; null for another customer's.
     */
    static InstructionDetailsTO instructionDetails(Long instructionKey, Store store) {
        Map<String, String> row = store.find("colinstructions", "instructionKey", String.valueOf(instructionKey));
        Map<String, String> batch = row == null ? null : batchRow(Long.valueOf(row.get("instructionGroupKey")), store);
        if (batch == null) {
            return null;
        }
        InstructionDetailsTO details = new InstructionDetailsTO();
        details.setInstructionId(instructionKey);
        details.setBatchId(Long.valueOf(batch.get("instructionGroupKey")));
        details.setPaymentType(batch.get("collectionType"));
        details.setPaymentTypeKey(Long.valueOf(batch.get("collectionTypeKey")));
        details.setBatchStatus(batch.get("status"));
        details.setDateCreated(BeneficiaryHandlers.date(batch.get("created"), MINUTES));
        details.setInstrGroupsubmissionMechanism(batch.get("submissionMechanism"));
        details.setSubmissionMechanism(batch.get("submissionMechanism"));
        details.setBatchTotal(batch.get("displayAmount"));
        details.setCustomerId(batch.get("customerId"));
        details.setAmount(new BigDecimal(row.get("amount")));
        details.setCurrency(row.get("currency"));
        details.setStatus(row.get("statusCode"));
        details.setServiceLevel(row.get("serviceLevel"));
        details.setPostingOption(row.get("postingOption"));
        details.setCollectionModel(row.get("collectionModel"));
        details.setExecutionDate(BeneficiaryHandlers.date(row.get("executionDate"), DAY).getTime());
        details.setVersionNumber(Long.valueOf(row.get("version")));
        details.setInstrumentId(Rows.isBlank(row.get("instrumentKey")) ? null : Long.valueOf(row.get("instrumentKey")));
        details.setDescription(row.get("creditReference"));
        Map<String, String> account = store.find("customeraccounts", "accountID", row.get("accountKey"));
        TransactionCRUDTO credit = new TransactionCRUDTO();
        credit.setAccountKey(Long.valueOf(row.get("accountKey")));
        credit.setAccountNumber(row.get("fromAccount"));
        credit.setAccountName(account == null ? null : account.get("accountName"));
        credit.setBankCode(account == null ? null : account.get("bicCode"));
        credit.setCurrency(row.get("currency"));
        credit.setAccountCurrency(account == null ? null : account.get("currencyCode"));
        credit.setAmount(new BigDecimal(row.get("amount")));
        credit.setTransactionReference(row.get("creditReference"));
        credit.setShortName(row.get("shortName"));
        details.getCreditTransactions().add(credit);
        long failed = 0;
        for (Map<String, String> debit : store.rows("coltransactions")) {
            if (row.get("instructionKey").equals(debit.get("instructionKey"))) {
                TransactionCRUDTO transaction = Rows.toBean(debit, TransactionCRUDTO.class);
                AddressTO bankAddress = new AddressTO();
                bankAddress.setCountryCode(debit.get("countryCode"));
                transaction.setBankAddressTO(bankAddress);
                transaction.setInternationalBankCode(debit.get("bankCode"));
                transaction.setBankCode(debit.get("bankCode"));
                transaction.setSubmissionMechanism(batch.get("submissionMechanism"));
                details.getDebitTransactions().add(transaction);
                details.setCountryCode(debit.get("countryCode"));
                failed += "F".equals(debit.get("statusCode")) ? 1 : 0;
            }
        }
        details.setTotalNoOfErrorDetailTransactions(failed);
        return details;
    }

    /** Whether the instruction's instrument transaction type needs a class of entry on each debit (Y). */
    static InstrumentTransactionTypeTO classOfEntry(Long instructionKey, Store store) {
        Map<String, String> row = store.find("colinstructions", "instructionKey", String.valueOf(instructionKey));
        Map<String, String> type = row == null ? null : store.find("colinstrumenttxtypes", "instrumentID", row.get("instrumentKey"));
        return type == null ? null : Rows.toBean(type, InstrumentTransactionTypeTO.class);
    }

    /**
     * Who did what to the instruction's batch for its audit report: the capturer, the
     * authorisers (one a line), the last of them, and the auditor.
     */
    static BatchAuditReportTO instructionHistory(InstructionCRUDTO instruction, Store store) {
        BatchAuditReportTO report = new BatchAuditReportTO();
        StringBuilder authorisers = new StringBuilder();
        for (Map<String, String> audit : store.rows("colaudit")) {
            if (!String.valueOf(instruction.getInstructionGroupKey()).equals(audit.get("instructionGroupKey"))
                    || !Rows.isBlank(audit.get("instructionKey"))) {
                continue;
            }
            if ("Created".equals(audit.get("event"))) {
                report.setCapturerUserName(audit.get("userName"));
                report.setSubmittedDate(BeneficiaryHandlers.date(audit.get("logged"), MINUTES));
            } else if ("Authorised".equals(audit.get("event"))) {
                authorisers.append(audit.get("userName")).append('\n');
                report.setFinalAuthoriser(audit.get("userName"));
            } else if ("Audited".equals(audit.get("event"))) {
                report.setAuditorUserName(audit.get("userName"));
            }
        }
        report.setAuthorisers(authorisers.toString().trim());
        return report;
    }

    /**
     * The debits named of an instruction of an approved or partly authorised batch are deleted
     * (TD); the instruction and its batch then collect what their live debits still do, and an
     * instruction left without any is deleted (ID), as is a batch left without a live instruction.
     * The answer's status is TD, or ID when the instruction went.
     */
    static TransferObject deleteTransactions(TransactionGroupActionCRUDTO action, Store store) {
        Map<String, String> instruction = store.find("colinstructions", "instructionKey", String.valueOf(action.getInstructionKey()));
        Map<String, String> batch = instruction == null ? null : batchRow(Long.valueOf(instruction.get("instructionGroupKey")), store);
        IssueLogTO issues = new IssueLogTO();
        if (batch == null || !(APPROVED.equals(batch.get("status")) || PART_AUTHORISED.equals(batch.get("status")))
                || DELETED.equals(instruction.get("statusCode"))) {
            issues.getIssues().add(issue("PAY_ERRinvalidBatchStatus", String.valueOf(action.getInstructionKey()),
                    instruction == null ? null : instruction.get("statusCode")));
        } else if (action.getTransactionKeysTO().isEmpty()) {
            issues.getIssues().add(issue("PAY_ERRnoTransactionSelected"));
        }
        if (issues.hasIssues()) {
            return issues;
        }
        List<String> deleted = new ArrayList<>();
        for (TransactionKeyTO key : action.getTransactionKeysTO()) {
            deleted.add(String.valueOf(key.getTransactionId()));
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (Map<String, String> debit : store.rows("coltransactions")) {
            if (instruction.get("instructionKey").equals(debit.get("instructionKey")) && !"TD".equals(debit.get("statusCode"))) {
                if (deleted.contains(debit.get("transactionId"))) {
                    debit.put("statusCode", "TD");
                    audit(store, batch.get("instructionGroupKey"), instruction.get("instructionKey"), "Deleted",
                            "PAY_MSGcollectionTransactionDeleted", debit.get("transactionId"));
                } else {
                    amount = amount.add(new BigDecimal(debit.get("amount")));
                }
            }
        }
        instruction.put("amount", amount.setScale(2).toPlainString());
        if (amount.signum() == 0) {
            instruction.put("statusCode", DELETED);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> row : store.rows("colinstructions")) {
            if (batch.get("instructionGroupKey").equals(row.get("instructionGroupKey")) && !DELETED.equals(row.get("statusCode"))) {
                total = total.add(new BigDecimal(row.get("amount")));
            }
        }
        batch.put("displayAmount", total.setScale(2).toPlainString());
        changeStatus(batch, total.signum() == 0 ? DELETED : batch.get("status"), store);
        action.setStatus(amount.signum() == 0 ? DELETED : "TD");
        action.setEntityKey(action.getInstructionKey());
        action.setIssueKey("PAY_MSGcollectionTransactionsDeleted");
        return action;
    }

    /** The currency the signed-in customer's amounts of several currencies are totalled in. */
    static CustomerPaymentBatchTO referenceCurrency(Store store) {
        CustomerPaymentBatchTO currency = new CustomerPaymentBatchTO();
        Map<String, String> row = store.find("colreferencecurrencies", "customerId", BillerHandlers.customerId(store));
        currency.setCustomerReferenceCurrency(row == null ? null : row.get("currency"));
        return currency;
    }

    /**
     * An instruction added to (or edited in) a batch being put together, checked as a submit
     * checks it, nothing stored: given back when it may go in, else its issues.
     */
    static TransferObject validate(InstructionCRUDTO instruction, Store store) {
        IssueLogTO issues = new IssueLogTO();
        issues.getIssues().addAll(issues(instruction, instruction.getCustomerPaymentProfileKey(), store));
        return issues.hasIssues() ? issues : instruction;
    }

    /** The last user who authorised the batch, as a transaction's authoriser name (none yet: null). */
    static TransactionCRUDTO authoriser(Long batchKey, Store store) {
        TransactionCRUDTO authoriser = new TransactionCRUDTO();
        for (Map<String, String> audit : store.rows("colaudit")) {
            if (String.valueOf(batchKey).equals(audit.get("instructionGroupKey")) && "Authorised".equals(audit.get("event"))) {
                authoriser.setAuthoriserName(audit.get("userName"));
            }
        }
        return authoriser;
    }

    /**
     * An instruction's report: its batch, collection type and model, amount, currency and status,
     * and the tracking period of its debits (where they have one).
     */
    static InstructionDetailReportTO instructionReport(Long instructionKey, Store store) {
        InstructionDetailsTO details = instructionDetails(instructionKey, store);
        if (details == null) {
            return null;
        }
        InstructionDetailReportTO report = new InstructionDetailReportTO();
        report.setInstructionGroupKey(details.getBatchId());
        report.setPaymentTypeName(details.getPaymentType());
        report.setCollectionModel(details.getCollectionModel());
        report.setAmount(details.getAmount());
        report.setCurrency(details.getCurrency());
        report.setStatus(details.getStatus());
        report.setDateCreated(details.getDateCreated());
        report.setSubmissionMechanism(details.getSubmissionMechanism());
        for (TransactionCRUDTO debit : details.getDebitTransactions()) {
            if (debit.getTrackingPeriod() != null) {
                report.setTrackingPeriod(debit.getTrackingPeriod());
            }
        }
        return report;
    }
}
