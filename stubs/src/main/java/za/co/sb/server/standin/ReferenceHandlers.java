/*
 * Server stand-in: the reference data flows, banks and their branches.
 */
package za.co.sb.server.standin;

import java.util.Map;

import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.BICCodeTO;

public class ReferenceHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchBanks", (request, store) -> fetchBanks((BICCodeQueryTO) request, store));
        server.register("BankBranchCodeList", (request, store) -> fetchBranches((BICCodeQueryTO) request, store));
    }

    /** Banks by name, BIC, branch, city and country; with their preferred branch where asked. */
    static BICCodeListTO fetchBanks(BICCodeQueryTO query, Store store) {
        BICCodeListTO list = new BICCodeListTO();
        for (Map<String, String> row : store.rows("branches")) {
            if (Rows.contains(row.get("bankName"), query.getBankName())
                    && Rows.startsWith(row.get("bicCode"), query.getBicSwift())
                    && Rows.contains(row.get("branchName"), query.getBranchName())
                    && Rows.contains(row.get("city"), query.getCity())
                    && Rows.matches(row.get("countryCode"), query.getCountryCode())) {
                BICCodeTO code = Rows.toBean(row, BICCodeTO.class);
                if (query.isProvidePreferredBranchCodes()) {
                    for (Map<String, String> branch : store.rows("branches")) {
                        if ("Y".equals(branch.get("preferred")) && branch.get("bicCode").equals(row.get("bicCode"))) {
                            code.setPreferredBranchName(branch.get("branchName"));
                            code.setPreferredSortCode(branch.get("sortCode"));
                        }
                    }
                }
                list.getBiCodes().add(code);
            }
        }
        return list;
    }

    /** Branches by sort code, bank name, branch name, city and country; each names its sort code as a branch's. */
    static BICCodeListTO fetchBranches(BICCodeQueryTO query, Store store) {
        BICCodeListTO list = new BICCodeListTO();
        for (Map<String, String> row : store.rows("branches")) {
            if (Rows.startsWith(row.get("sortCode"), query.getSortCode())
                    && Rows.contains(row.get("bankName"), query.getBankName())
                    && Rows.contains(row.get("branchName"), query.getBranchName())
                    && Rows.contains(row.get("city"), query.getCity())
                    && Rows.matches(row.get("countryCode"), query.getCountryCode())) {
                BICCodeTO code = Rows.toBean(row, BICCodeTO.class);
                code.setBranchSortCode(row.get("sortCode"));
                list.getBiCodes().add(code);
            }
        }
        return list;
    }
}
