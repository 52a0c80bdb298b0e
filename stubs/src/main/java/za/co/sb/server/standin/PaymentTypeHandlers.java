/*
 * Server stand-in: the payment type, account and limit flows (TYP).
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import za.co.sb.admin.to.custdetails.BICCodeQueryTO;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountDetailTO;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountGroupCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceoffCreditLimitTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitTO;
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

/**
 * Answers payment type, collection type, agreement, account, SWIFT BIC and credit limit requests
 * from the rows of a Store, each handler registered with the server under its request name in
 * register. Almost every answer is narrowed to the signed-in customer, read from the first row of
 * the customer table through agreements; the later flows reuse that method to check that an
 * agreement, collection type or credit limit belongs to the customer before returning anything.
 * creditLimits builds each limit with its product limits, treating any type other than once-off or
 * permanent as scheduled, and sums the typpayments rows of the group's accounts for the product
 * within the effective dates, within the business-date day, week, month, quarter and year cut to
 * those dates for a permanent limit, or within a scheduled limit's active dates, giving
 * unallocated amounts as limit less used. accountUtilisation rebuilds that whole list, picks the
 * limit by key and splits the same sums per account of its group.
 */
public class PaymentTypeHandlers implements HandlerGroup {

    private static final String PAYMENT_TYPE = "PaymentType";
    private static final String ONCE_OFF = "Once-off limit";
    private static final String PERMANENT = "Permanent limit";
    private static final BigDecimal ZERO = new BigDecimal("0.00");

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
        server.register("CVACreditLimitList", (request, store) -> creditLimits(store));
        server.register("CVACreditLimitAccountGroup", (request, store) -> accountGroup((CreditLimitCRUDTO) request, store));
        server.register("CVACreditLimitAcctUtilisation", (request, store) ->
                accountUtilisation((CreditLimitCRUDTO) request, store));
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

    /**
     * The signed-in customer's credit limits, each with its limits a product and what the accounts
     * of its account group used of them: payments of the product within the limit's effective
     * dates and, for a permanent limit, within the day, week, month, quarter and year of the
     * business date; for a scheduled limit, within its active dates.
     */
    static ListTransferObject<CreditLimitCRUDTO> creditLimits(Store store) {
        String customerId = store.rows("customer").get(0).get("customerId");
        ListTransferObject<CreditLimitCRUDTO> list = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("typcreditlimits")) {
            if (!customerId.equals(row.get("customerId"))) {
                continue;
            }
            CreditLimitCRUDTO limit = new CreditLimitCRUDTO();
            limit.setEntityKey(Long.valueOf(row.get("creditLimitKey")));
            limit.setCreditLimitName(row.get("creditLimitName"));
            limit.setCreditLimitType(row.get("creditLimitType"));
            limit.setCreditLimitAccountGroupKey(Long.valueOf(row.get("creditLimitAccountGroupKey")));
            limit.setCreditLimitAccountGroupName(store.find("typaccountgroups", "creditLimitAccountGroupKey",
                    row.get("creditLimitAccountGroupKey")).get("creditLimitAccountGroupName"));
            limit.setCurrencyCode(row.get("currencyCode"));
            limit.setEffectiveFromDate(date(row.get("effectiveFromDate")));
            limit.setEffectiveToDate(date(row.get("effectiveToDate")));
            limit.setStatus(row.get("status"));
            limit.setAuthoriseStatus(row.get("authoriseStatus"));
            limit.setReviewDate(date(row.get("reviewDate")));
            limit.setReviewBy(row.get("reviewBy"));
            List<String> accounts = groupAccounts(row.get("creditLimitAccountGroupKey"), store);
            for (Map<String, String> product : limitProducts(row.get("creditLimitKey"), store)) {
                addProductLimit(limit, product, accounts, store);
            }
            list.getList().add(limit);
        }
        return list;
    }

    private static void addProductLimit(CreditLimitCRUDTO limit, Map<String, String> product, List<String> accounts,
            Store store) {
        String name = product.get("product");
        if (ONCE_OFF.equalsIgnoreCase(limit.getCreditLimitType())) {
            OnceoffCreditLimitTO onceOff = new OnceoffCreditLimitTO();
            onceOff.setProduct(name);
            onceOff.setAmount(amount(product.get("amount")));
            onceOff.setAllocatedAmount(used(store, accounts, name, limit.getEffectiveFromDate(), limit.getEffectiveToDate()));
            onceOff.setUnallocatedAmount(unallocated(onceOff.getAmount(), onceOff.getAllocatedAmount()));
            limit.getOnceoffLimitTOList().add(onceOff);
        } else if (PERMANENT.equalsIgnoreCase(limit.getCreditLimitType())) {
            PermanentCreditLimitTO permanent = new PermanentCreditLimitTO();
            permanent.setProduct(name);
            BigDecimal[] used = usedByPeriod(store, accounts, name, limit);
            permanent.setDailyLimit(amount(product.get("dailyLimit")));
            permanent.setWeeklyLimit(amount(product.get("weeklyLimit")));
            permanent.setMonthlyLimit(amount(product.get("monthlyLimit")));
            permanent.setQuarterlyLimit(amount(product.get("quarterlyLimit")));
            permanent.setAnnuallyLimit(amount(product.get("annuallyLimit")));
            permanent.setDailyAllocatedAmt(used[0]);
            permanent.setWeeklyAllocatedAmt(used[1]);
            permanent.setMonthlyAllocatedAmt(used[2]);
            permanent.setQuarterlyAllocatedAmt(used[3]);
            permanent.setAnnuallyAllocatedAmt(used[4]);
            permanent.setDailyUnallocatedAmt(unallocated(permanent.getDailyLimit(), used[0]));
            permanent.setWeeklyUnallocatedAmt(unallocated(permanent.getWeeklyLimit(), used[1]));
            permanent.setMonthlyUnallocatedAmt(unallocated(permanent.getMonthlyLimit(), used[2]));
            permanent.setQuarterlyUnallocatedAmt(unallocated(permanent.getQuarterlyLimit(), used[3]));
            permanent.setAnnuallyUnallocatedAmt(unallocated(permanent.getAnnuallyLimit(), used[4]));
            limit.getPermanentCreditLimit().add(permanent);
        } else {
            ScheduledCreditLimitTO scheduled = new ScheduledCreditLimitTO();
            scheduled.setProduct(name);
            scheduled.setRecurrencePattern(product.get("recurrencePattern"));
            scheduled.setActiveStartDate(date(product.get("activeStartDate")));
            scheduled.setActiveEndDate(date(product.get("activeEndDate")));
            scheduled.setRecurrenceLimit(amount(product.get("recurrenceLimit")));
            scheduled.setAllocatedAmount(used(store, accounts, name, scheduled.getActiveStartDate(),
                    scheduled.getActiveEndDate()));
            scheduled.setUnallocatedAmount(unallocated(scheduled.getRecurrenceLimit(), scheduled.getAllocatedAmount()));
            limit.getScheduledCreditLimit().add(scheduled);
        }
    }

    /** The account group of one of the signed-in customer's credit limits with its accounts. */
    static CreditLimitAccountGroupCRUDTO accountGroup(CreditLimitCRUDTO query, Store store) {
        CreditLimitAccountGroupCRUDTO group = new CreditLimitAccountGroupCRUDTO();
        Map<String, String> limit = customersCreditLimit(query.getEntityKey(), store);
        if (limit == null) {
            return group;
        }
        group.setEntityKey(Long.valueOf(limit.get("creditLimitAccountGroupKey")));
        for (String accountKey : groupAccounts(limit.get("creditLimitAccountGroupKey"), store)) {
            group.getCreditLimitAccountDetails().add(Rows.toBean(store.find("typaccounts", "accountKey", accountKey),
                    CreditLimitAccountDetailTO.class));
        }
        return group;
    }

    /**
     * What each account of the credit limit's account group used of it, in the form of the limit's
     * type: a product of a once-off limit, the periods of a permanent one, the active dates of a
     * scheduled one.
     */
    static TransferObject accountUtilisation(CreditLimitCRUDTO query, Store store) {
        CreditLimitCRUDTO limit = null;
        for (CreditLimitCRUDTO each : creditLimits(store).getList()) {
            if (each.getEntityKey().equals(query.getEntityKey())) {
                limit = each;
            }
        }
        if (limit == null) {
            return null;
        }
        String groupKey = String.valueOf(limit.getCreditLimitAccountGroupKey());
        if (ONCE_OFF.equalsIgnoreCase(limit.getCreditLimitType())) {
            OnceOffCreditLimitAcctUtilisationListTO list = new OnceOffCreditLimitAcctUtilisationListTO();
            for (String accountKey : groupAccounts(groupKey, store)) {
                for (OnceoffCreditLimitTO product : limit.getOnceoffLimitTOList()) {
                    OnceOffCreditLimitAcctUtilisationTO account = new OnceOffCreditLimitAcctUtilisationTO();
                    account.setAccountNumber(accountNumber(accountKey, store));
                    account.setProduct(product.getProduct());
                    account.setAmount(used(store, Collections.singletonList(accountKey), product.getProduct(),
                            limit.getEffectiveFromDate(), limit.getEffectiveToDate()));
                    list.getOnceOffCreditLimitAcctUtilisationList().add(account);
                }
            }
            return list;
        }
        if (PERMANENT.equalsIgnoreCase(limit.getCreditLimitType())) {
            PermanentCreditLimitAcctUtilisationListTO list = new PermanentCreditLimitAcctUtilisationListTO();
            for (String accountKey : groupAccounts(groupKey, store)) {
                BigDecimal[] used = {ZERO, ZERO, ZERO, ZERO, ZERO};
                for (PermanentCreditLimitTO product : limit.getPermanentCreditLimit()) {
                    BigDecimal[] usedOfProduct = usedByPeriod(store, Collections.singletonList(accountKey),
                            product.getProduct(), limit);
                    for (int i = 0; i < used.length; i++) {
                        used[i] = used[i].add(usedOfProduct[i]);
                    }
                }
                PermanentCreditLimitAcctUtilisationTO account = new PermanentCreditLimitAcctUtilisationTO();
                account.setAccountNumber(accountNumber(accountKey, store));
                account.setDailyAllocatedAmt(used[0]);
                account.setWeeklyAllocatedAmt(used[1]);
                account.setMonthlyAllocatedAmt(used[2]);
                account.setQuarterlyAllocatedAmt(used[3]);
                account.setAnnuallyAllocatedAmt(used[4]);
                list.getPermanentCreditLimitAcctUtilisationList().add(account);
            }
            return list;
        }
        ScheduledCreditLimitAcctUtilisationListTO list = new ScheduledCreditLimitAcctUtilisationListTO();
        for (String accountKey : groupAccounts(groupKey, store)) {
            ScheduledCreditLimitAcctUtilisationTO account = new ScheduledCreditLimitAcctUtilisationTO();
            account.setAccountNumber(accountNumber(accountKey, store));
            account.setAllocatedAmount(ZERO);
            for (ScheduledCreditLimitTO product : limit.getScheduledCreditLimit()) {
                account.setAllocatedAmount(account.getAllocatedAmount().add(used(store, Collections.singletonList(accountKey),
                        product.getProduct(), product.getActiveStartDate(), product.getActiveEndDate())));
                if (account.getActiveStartDate() == null || product.getActiveStartDate().before(account.getActiveStartDate())) {
                    account.setActiveStartDate(product.getActiveStartDate());
                }
                if (account.getActiveEndDate() == null || product.getActiveEndDate().after(account.getActiveEndDate())) {
                    account.setActiveEndDate(product.getActiveEndDate());
                }
            }
            list.getScheduledCreditLimitAcctUtilisationList().add(account);
        }
        return list;
    }

    private static Map<String, String> customersCreditLimit(Long creditLimitKey, Store store) {
        Map<String, String> limit = store.find("typcreditlimits", "creditLimitKey", String.valueOf(creditLimitKey));
        String customerId = store.rows("customer").get(0).get("customerId");
        return limit != null && customerId.equals(limit.get("customerId")) ? limit : null;
    }

    private static List<Map<String, String>> limitProducts(String creditLimitKey, Store store) {
        List<Map<String, String>> products = new ArrayList<>();
        for (Map<String, String> row : store.rows("typcreditlimitproducts")) {
            if (creditLimitKey.equals(row.get("creditLimitKey"))) {
                products.add(row);
            }
        }
        return products;
    }

    private static List<String> groupAccounts(String groupKey, Store store) {
        List<String> accounts = new ArrayList<>();
        for (Map<String, String> row : store.rows("typaccountgroupaccounts")) {
            if (groupKey.equals(row.get("creditLimitAccountGroupKey"))) {
                accounts.add(row.get("accountKey"));
            }
        }
        return accounts;
    }

    private static String accountNumber(String accountKey, Store store) {
        return store.find("typaccounts", "accountKey", accountKey).get("accountNumber");
    }

    /**
     * What the accounts used of the product in the day, week (Monday to Sunday), month, quarter
     * and year of the business date, within the limit's effective dates.
     */
    private static BigDecimal[] usedByPeriod(Store store, List<String> accounts, String product, CreditLimitCRUDTO limit) {
        LocalDate day = LocalDate.parse(store.rows("typbusinessdate").get(0).get("businessDate"));
        LocalDate[][] periods = {
            {day, day},
            {day.with(DayOfWeek.MONDAY), day.with(DayOfWeek.SUNDAY)},
            {day.withDayOfMonth(1), day.withDayOfMonth(day.lengthOfMonth())},
            {day.withMonth(day.getMonth().firstMonthOfQuarter().getValue()).withDayOfMonth(1),
                day.withMonth(day.getMonth().firstMonthOfQuarter().getValue() + 2).with(TemporalAdjusters.lastDayOfMonth())},
            {day.withDayOfYear(1), day.with(TemporalAdjusters.lastDayOfYear())}
        };
        BigDecimal[] used = new BigDecimal[periods.length];
        for (int i = 0; i < periods.length; i++) {
            Date from = later(toDate(periods[i][0]), limit.getEffectiveFromDate());
            Date to = earlier(toDate(periods[i][1]), limit.getEffectiveToDate());
            used[i] = used(store, accounts, product, from, to);
        }
        return used;
    }

    /** The sum of the payments of the product from the accounts dated from one date to the other. */
    private static BigDecimal used(Store store, List<String> accounts, String product, Date from, Date to) {
        BigDecimal sum = ZERO;
        for (Map<String, String> payment : store.rows("typpayments")) {
            Date valueDate = date(payment.get("valueDate"));
            if (accounts.contains(payment.get("accountKey")) && product.equals(payment.get("product"))
                    && !valueDate.before(from) && !valueDate.after(to)) {
                sum = sum.add(amount(payment.get("amount")));
            }
        }
        return sum;
    }

    private static BigDecimal unallocated(BigDecimal limit, BigDecimal allocated) {
        return limit == null ? null : limit.subtract(allocated);
    }

    private static BigDecimal amount(String value) {
        return value == null ? null : new BigDecimal(value);
    }

    /** A date of the data file: yyyy-MM-dd, or yyyy-MM-dd HH:mm; null for none. */
    private static Date date(String value) {
        if (value == null) {
            return null;
        }
        try {
            return BeneficiaryHandlers.format(value.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(value);
        } catch (ParseException e) {
            throw new IllegalStateException("Not a date of the data file: " + value, e);
        }
    }

    private static Date toDate(LocalDate day) {
        return Date.from(day.atStartOfDay(DateConverter2.getTimeZone(SBTimeZones.SERVER).toZoneId()).toInstant());
    }

    private static Date later(Date a, Date b) {
        return b != null && b.after(a) ? b : a;
    }

    private static Date earlier(Date a, Date b) {
        return b != null && b.before(a) ? b : a;
    }
}
