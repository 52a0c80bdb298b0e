/*
 * Server stand-in: the biller setup, file import and My Fines flows (BIL).
 */
package za.co.sb.server.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import za.co.sb.payments.biller.to.BillerAccountDetailsTO;
import za.co.sb.payments.biller.to.BillerAuditTrialTO;
import za.co.sb.payments.biller.to.BillerInputParameterRuleListTO;
import za.co.sb.payments.biller.to.BillerInputParameterRuleTO;
import za.co.sb.payments.biller.to.BillerListTO;
import za.co.sb.payments.biller.to.BillerRuleDetailsTO;
import za.co.sb.payments.biller.to.BillerTO;
import za.co.sb.payments.biller.to.BillerValidationRuleListTO;
import za.co.sb.payments.biller.to.BillerValidationRuleTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpAuditTrailTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpListTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpTO;

public class BillerHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchBillerSetupList", (request, store) -> billerSetups(store));
        server.register("fetchMyFinesSetups", (request, store) -> myFinesSetups(store));
    }

    /** The signed-in customer's key, from the first row of [customer]. */
    static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    /** The setups of the signed-in customer's billers, by name, each with all its parts. */
    static BillerListTO billerSetups(Store store) {
        BillerListTO list = new BillerListTO();
        for (Map<String, String> row : store.rows("billersetup")) {
            if (customerId(store).equals(row.get("billerCustomerKey"))) {
                list.getBillerList().add(billerSetup(row, store));
            }
        }
        list.getBillerList().sort(Comparator.comparing(BillerTO::getBillerName));
        return list;
    }

    /**
     * A biller with its accounts (the linked ones in its account list), its validation rules and
     * input parameters (no list where it has none) and its audit trail, oldest first.
     */
    static BillerTO billerSetup(Map<String, String> row, Store store) {
        BillerTO biller = Rows.toBean(row, BillerTO.class);
        String billerId = row.get("billerId");
        for (Map<String, String> account : store.rows("billeraccounts")) {
            if (!billerId.equals(account.get("billerId"))) {
                continue;
            }
            Long key = Long.valueOf(account.get("accountKey"));
            if ("Y".equals(account.get("linked"))) {
                biller.getBillersAccountsList().add(key);
            }
            if ("Settlement".equals(account.get("role"))) {
                biller.setBillerSettlementAccountKey(key);
                biller.setBillerAccNumber(account.get("accountNumber"));
                biller.setBillerBankBic(account.get("bic"));
                biller.setBillerBranchSortCode(account.get("sortCode"));
                biller.setBillerCurrency(account.get("currency"));
                biller.setBillerAccountName(account.get("accountName"));
                biller.setBillerBankCountry(account.get("accountCountry"));
            } else {
                BillerAccountDetailsTO billing = Rows.toBean(account, BillerAccountDetailsTO.class);
                billing.setSortCodeBill(account.get("sortCode"));
                biller.setBillerAccountDetailsTO(billing);
            }
        }
        List<BillerValidationRuleTO> rules = new ArrayList<>();
        for (Map<String, String> rule : store.rows("billervalidationrules")) {
            if (billerId.equals(rule.get("billerId"))) {
                BillerValidationRuleTO ruleTO = Rows.toBean(rule, BillerValidationRuleTO.class);
                for (Map<String, String> test : store.rows("billerruletestdata")) {
                    if (billerId.equals(test.get("billerId")) && rule.get("sequenceNo").equals(test.get("sequenceNo"))) {
                        ruleTO.getPositiveTestData().add(Rows.toBean(test, BillerRuleDetailsTO.class));
                    }
                }
                rules.add(ruleTO);
            }
        }
        rules.sort(Comparator.comparing(BillerValidationRuleTO::getSequenceNo));
        BillerValidationRuleListTO ruleList = new BillerValidationRuleListTO();
        ruleList.setBillerValidationRule(rules.isEmpty() ? null : rules);
        biller.setBillerValidationRuleListTO(ruleList);
        BillerInputParameterRuleListTO parameters = new BillerInputParameterRuleListTO();
        for (Map<String, String> parameter : store.rows("billerinputparameters")) {
            if (billerId.equals(parameter.get("billerId"))) {
                parameters.getInputParametersRule().add(Rows.toBean(parameter, BillerInputParameterRuleTO.class));
            }
        }
        biller.setBillerInputParameterRuleListTO(parameters.getInputParametersRule().isEmpty() ? null : parameters);
        for (Map<String, String> entry : store.rows("billeraudittrail")) {
            if (billerId.equals(entry.get("billerId"))) {
                biller.getAuditTrails().add(Rows.toBean(entry, BillerAuditTrialTO.class));
            }
        }
        biller.getAuditTrails().sort(Comparator.comparing(BillerAuditTrialTO::getDateAndTime));
        return biller;
    }

    /** The signed-in customer's My Fines setups, each with its audit trail, oldest first. */
    static MyFinesSetUpListTO myFinesSetups(Store store) {
        MyFinesSetUpListTO list = new MyFinesSetUpListTO();
        for (Map<String, String> row : store.rows("myfinessetups")) {
            if (customerId(store).equals(row.get("customerId"))) {
                MyFinesSetUpTO setup = Rows.toBean(row, MyFinesSetUpTO.class);
                for (Map<String, String> entry : store.rows("myfinesaudittrail")) {
                    if (row.get("setupKey").equals(entry.get("setupKey"))) {
                        setup.getAuditTrails().add(Rows.toBean(entry, MyFinesSetUpAuditTrailTO.class));
                    }
                }
                setup.getAuditTrails().sort(Comparator.comparing(MyFinesSetUpAuditTrailTO::getDateAndTime));
                list.getMyFinesSetUpTO().add(setup);
            }
        }
        return list;
    }
}
