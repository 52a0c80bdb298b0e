/*
 * Stand-in for the cva utils' reading of a payment screen's setup, which the instrument resolvers
 * answer from: the customer's accounts for the payment type, each with the instruments that may
 * pay from (or collect into) it. The setup transfer object is read by its bean properties:
 *   setup      paymentAccountListTO -> debitAccountList (payments) or creditAccountList (collections)
 *   account    accountID, instrumentList (and what the account rows show: CurrencyCode, CountryCode...)
 *   instrument serviceLevel; transferCurrency (blank: any); allowedCountries (empty: any, or the
 *              account's country for a Domestic domXborder) and restrictedCountries, as lists or
 *              comma-separated codes; maxCreditTransactionsAllowed;
 *              cdiAllowed (may pay billers by CDI)
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;

public final class InstrumentSetup {

    private final List<Object> accounts;

    /** The debit accounts of the setup (for payments) or its credit accounts (for collections). */
    public InstrumentSetup(Object setup, boolean debitAccounts) {
        Object accountList = read(setup, "paymentAccountListTO");
        this.accounts = list(read(accountList, debitAccounts ? "debitAccountList" : "creditAccountList"));
    }

    /** Each account as a table row, its properties under their capitalised names (AccountID...). */
    public List<Data> getAccountRows() {
        List<Data> rows = new ArrayList<Data>();
        for (Object account : accounts) {
            rows.add(TransferObjectUtil.returnAsData(account));
        }
        return rows;
    }

    /**
     * The instruments of the account that take the currency, the service level and a beneficiary
     * in the country; a null currency, service level or country is not asked about. With cdiOnly,
     * only instruments that may pay billers by CDI count.
     */
    public List<Object> getInstruments(Long accountId, String currency, String serviceLevel, String countryCode,
            boolean cdiOnly) {
        List<Object> found = new ArrayList<Object>();
        Object account = getAccount(accountId);
        if (account == null) {
            return found;
        }
        for (Object instrument : list(read(account, "instrumentList"))) {
            if (takesCurrency(instrument, currency) && hasServiceLevel(instrument, serviceLevel)
                    && paysCountry(account, instrument, countryCode) && (!cdiOnly || isTrue(read(instrument, "cdiAllowed")))) {
                found.add(instrument);
            }
        }
        return found;
    }

    /** The one instrument for these values; none or more than one is an error. */
    public Object resolve(Long accountId, String currency, String serviceLevel, String countryCode) {
        List<Object> found = getInstruments(accountId, currency, serviceLevel, countryCode, false);
        if (found.isEmpty()) {
            throw new NoInstrumentFoundException(accountId, currency, serviceLevel, countryCode);
        }
        if (found.size() > 1) {
            throw new MultipleInstrumentFoundException(accountId, currency, serviceLevel, countryCode);
        }
        return found.get(0);
    }

    /** The service levels of the instruments that take the currency and the country, in order. */
    public SortedSet<String> getServiceLevels(Long accountId, String currency, String countryCode, boolean cdiOnly) {
        SortedSet<String> levels = new TreeSet<String>();
        for (Object instrument : getInstruments(accountId, currency, null, countryCode, cdiOnly)) {
            Object level = read(instrument, "serviceLevel");
            if (level != null) {
                levels.add(level.toString());
            }
        }
        return levels;
    }

    /** The countries that the account's instruments in the currency may not pay to. */
    public List<String> getRestrictedCountries(Long accountId, String currency) {
        Set<String> restricted = new LinkedHashSet<String>();
        for (Object instrument : getInstruments(accountId, currency, null, null, false)) {
            restricted.addAll(codes(read(instrument, "restrictedCountries")));
        }
        return new ArrayList<String>(restricted);
    }

    /**
     * The countries that the instruments able to pay a beneficiary in the country allow: their
     * own lists, or the country itself for an instrument that allows any. Empty when none can.
     */
    public List<String> getAllowedCountries(Long accountId, String currency, String serviceLevel, String countryCode) {
        Set<String> allowed = new LinkedHashSet<String>();
        for (Object instrument : getInstruments(accountId, currency, serviceLevel, countryCode, false)) {
            List<String> own = allowed(getAccount(accountId), instrument);
            if (own.isEmpty() && countryCode != null) {
                allowed.add(countryCode);
            } else {
                allowed.addAll(own);
            }
        }
        return new ArrayList<String>(allowed);
    }

    /** The account's instruments for the currency and service level allow any country. */
    public boolean allowsAnyCountry(Long accountId, String currency, String serviceLevel) {
        for (Object instrument : getInstruments(accountId, currency, serviceLevel, null, false)) {
            if (allowed(getAccount(accountId), instrument).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The most credit transactions one instruction may hold under the instrument. */
    public Long getMaxCreditTransactionsAllowed(Object instrument) {
        Object max = read(instrument, "maxCreditTransactionsAllowed");
        return max == null ? null : Long.valueOf(max.toString());
    }

    /** The account of that id, or null. */
    public Object getAccount(Long accountId) {
        for (Object account : accounts) {
            Object id = read(account, "accountID");
            if (accountId != null && id != null && accountId.toString().equals(id.toString())) {
                return account;
            }
        }
        return null;
    }

    private static boolean takesCurrency(Object instrument, String currency) {
        Object own = read(instrument, "transferCurrency");
        return currency == null || own == null || own.toString().trim().isEmpty()
                || own.toString().trim().equalsIgnoreCase(currency.trim());
    }

    private static boolean hasServiceLevel(Object instrument, String serviceLevel) {
        Object own = read(instrument, "serviceLevel");
        return serviceLevel == null || (own != null && own.toString().equalsIgnoreCase(serviceLevel));
    }

    private static boolean paysCountry(Object account, Object instrument, String countryCode) {
        if (countryCode == null) {
            return true;
        }
        List<String> allowed = allowed(account, instrument);
        return !codes(read(instrument, "restrictedCountries")).contains(countryCode)
                && (allowed.isEmpty() || allowed.contains(countryCode));
    }

    /** The instrument's allowed countries: its own list, else its account's country where it is domestic. */
    private static List<String> allowed(Object account, Object instrument) {
        List<String> own = codes(read(instrument, "allowedCountries"));
        if (own.isEmpty() && "Domestic".equalsIgnoreCase(String.valueOf(read(instrument, "domXborder")))) {
            return codes(read(account, "countryCode"));
        }
        return own;
    }

    /** Whether the instrument's setting of that name is on (Y, YES or TRUE). */
    public static boolean isOn(Object instrument, String setting) {
        return isTrue(read(instrument, setting));
    }

    /** The accounts of the setup, in its order. */
    public List<Object> getAccounts() {
        return accounts;
    }

    private static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Arrays.asList("Y", "YES", "TRUE").contains(value.toString().trim().toUpperCase());
    }

    /** Country codes from a list or from comma-separated text. */
    private static List<String> codes(Object value) {
        List<String> codes = new ArrayList<String>();
        Collection<?> items = value instanceof Collection ? (Collection<?>) value
                : value == null ? Collections.emptyList() : Arrays.asList(value.toString().split(","));
        for (Object item : items) {
            if (item != null && !item.toString().trim().isEmpty()) {
                codes.add(item.toString().trim());
            }
        }
        return codes;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
    }

    /** The value of a bean's property, or null where the bean or the property is missing. */
    public static Object read(Object bean, String property) {
        PropertyDescriptor p = property(bean, property);
        if (p == null || p.getReadMethod() == null) {
            return null;
        }
        try {
            return p.getReadMethod().invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Property " + property + " cannot be read", e);
        }
    }

    /** Sets a bean's property where the bean has it; tells whether it had. */
    public static boolean write(Object bean, String property, Object value) {
        PropertyDescriptor p = property(bean, property);
        if (p == null || p.getWriteMethod() == null) {
            return false;
        }
        try {
            p.getWriteMethod().invoke(bean, value);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Property " + property + " cannot be set", e);
        }
    }

    private static PropertyDescriptor property(Object bean, String property) {
        if (bean == null) {
            return null;
        }
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                // getAccountID gives the property "AccountID", so names are matched ignoring case
                if (p.getName().equalsIgnoreCase(property)) {
                    return p;
                }
            }
            return null;
        } catch (IntrospectionException e) {
            throw new IllegalStateException("Bean cannot be read: " + bean.getClass().getName(), e);
        }
    }
}
