/*
 * Lets the user pick an ordering account, a service level and a value date for an imported payment
 * file. populateAdditionalDetails takes a payment profile key, asks the flow controller for that
 * profile's accounts, and builds a third-party or collection instrument resolver depending on the
 * batch type. The account list and resolvers are cached per key. Picking an account row fills the
 * currency label and the service level combo from the active resolver, filtered by user
 * permissions and cached per account id. setBatchType must be called before the first population,
 * because both the query and the choice of resolver read it.
 */
package za.co.sb.payments.client.view;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import za.co.sb.cashmanutils.client_utils.Gap;
import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;

/**
 * Importfile Additional Details panel.
 *
 */
public class ImportFileAdditionalDetailsPanel extends SimpleFieldContainer implements ScreenComponent {

	private static final long serialVersionUID = 3866855621189289250L;

	private SBComboTable3 accountNumberComboTable;
	private SBJComboBox serviceLevelCmbox;
	private SBLabel transferCurrency;
	private SetupPaymentScreenTO setupPaymentScreenTO;
	private InstrumentResolverThirdParty instrumentResolverTPP;
	private InstrumentResolverCollection instrumentResolverCollection;
	/**
	 * Account lists and the two resolver caches below are all keyed by the payment profile key and
	 * filled together in populateOrderingAccountMap.
	 */
	private Map<Long, List<Data>> orderingAccountMap;
	/**
	 * Keyed by account id alone, so a service level set cached under one payment profile is reused
	 * when the same account appears under another.
	 */
	private Map<Long, Set<String>> serviceLevelMap;
	private Map<Long, InstrumentResolverThirdParty> resolverTPPMap;
	private Map<Long, InstrumentResolverCollection> resolverCollectionMap;
	private String batchType;

	/**
	 * The first two constants are service level values matched in filterServiceLevelSet; the FAP_
	 * constants are permission keys checked through hasFap.
	 */
	private static final String SYNCHRONISED = "Synchronised";
	private static final String VALUE_DATED = "Value dated";
	private static final String FAP_SYNCHRONISED = "SelfPaymentsThirdPartyPaymentSynchronised";
	private static final String FAP_VALUE_DATED = "SelfPaymentsThirdPartyPaymentValuedated";
	private static final String FAP_COLLECTION_VALUE_DATED = "CollectionsCollectionsValuedated";

	// Value Date components
	private SBI18NLabel valueDateLbl = null;
	private SBCalendarTextField valueDateTxt = null;

	public ImportFileAdditionalDetailsPanel() {
		initializeAndLayoutComponents();
	}

	public void initializeAndLayoutComponents() {
		setLayout(new GridBagLayout());
		FluentGridBagHelper helper = new FluentGridBagHelper(this);
		Data accountNumberData = null;

		setBorder(new SBI18NMandatoryTitledBorder("PAY_INIadditionalDetails"));
		// Both account fields share grid cell (0,0); toggleAccountLable makes one visible and
		// hides the other.
		helper.x(0).y(0).anchorNW().fillHoriz().weightX(1f).weightY(1f).addSimpleField("payFromAccount", accountNumberData, "PAY_INIpayFromAccount");
		helper.x(0).y(0).anchorNW().fillHoriz().weightX(1f).weightY(1f).addSimpleField("collectToAccount", accountNumberData, "PAY_INIcollectTOAccount");
		helper.x(1).y(0).anchorNW().fillNone().weightX(1f).weightY(1f).add(new SBI18NLabel("PAY_INIserviceLevel"));
		helper.x(2).y(0).anchorNW().fillNone().weightX(1f).weightY(1f).add(getValueDateLabel());

		helper.x(0).y(1).anchorNW().fillVert().weightX(1f).weightY(1f).add(getAccountNumberComboTable());
		helper.x(1).y(1).anchorNW().fillVert().weightX(1f).weightY(1f).add(getServiceLevelComboBox());
		helper.x(2).y(1).anchorNW().fillVert().weightX(1f).weightY(1f).add(getValueDateCal());

		helper.newRow().add(new Gap(10));
		orderingAccountMap = new HashMap<>();
		serviceLevelMap = new HashMap<>();
		resolverTPPMap = new HashMap<>();
		resolverCollectionMap = new HashMap<>();
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// No initialization data is retrieved
	}

	@Override
	public Object fetchInitializationData() {
		return null;
	}

	public void notifyAction(String actionKey) {
		// No implementation is required
	}

	public SBLabel getTransferCurrencyValue() {
		if (transferCurrency == null) {
			transferCurrency = new SBLabel();
		}
		return transferCurrency;
	}

	public SBJComboBox getServiceLevelComboBox() {
		if (serviceLevelCmbox == null) {
			serviceLevelCmbox = new SBJComboBox();
			setStandard200Dimension(serviceLevelCmbox);
		}
		return serviceLevelCmbox;
	}

	/**
	 * @return the valueDateLbl
	 */
	public SBI18NLabel getValueDateLabel() {
		if (valueDateLbl == null) {
			valueDateLbl = new SBI18NLabel("PAY_INIvalueDate");
		}
		return valueDateLbl;
	}

	/**
	 * @return the valueDateTxt
	 */
	public SBCalendarTextField getValueDateCal() {
		if (valueDateTxt == null) {
			// Defaults to the current date, read in the server time zone.
			valueDateTxt = new SBCalendarTextField(new Date(), SBTimeZones.SERVER);
			PaymentConstants.setStandard100Dimension(valueDateTxt);
		}
		return valueDateTxt;
	}

	public void populateAdditionalDetails(Long selectedPaymentTypeKey) {
		// Rows are cleared before the key check, so a null key leaves an empty account table.
		getAccountNumberComboTable().getScrollableTable().getSBTable3().removeAllRows();
		if ((selectedPaymentTypeKey != null)) {
			if (!orderingAccountMap.containsKey(selectedPaymentTypeKey)) {
				populateOrderingAccountMap(selectedPaymentTypeKey);
			} else {
				// On a cache hit the resolvers for this key are restored into the fields, because
				// fetchServiceLevelForAccount reads whichever resolver is current.
				instrumentResolverTPP = resolverTPPMap.get(selectedPaymentTypeKey);
				instrumentResolverCollection = resolverCollectionMap.get(selectedPaymentTypeKey);
			}
			List<Data> accountDataList = orderingAccountMap.get(selectedPaymentTypeKey);
			if (!accountDataList.isEmpty()) {
				// The table receives a new list, so the cached list in orderingAccountMap is not
				// the table's own data.
				getAccountNumberComboTable().getScrollableTable().getSBTable3().setData(new ArrayList<>(accountDataList));
				// A single account is auto-selected at index 0, for example a list of size 1 gives
				// row 0. Any larger list gives -1, so nothing is selected until the user picks a
				// row.
				getAccountNumberComboTable().setSelectedRow((accountDataList.size() == 1) ? 0 : -1);
			}
		}
	}

	public SBComboTable3 getAccountNumberComboTable() {
		if (accountNumberComboTable == null) {
			accountNumberComboTable = new SBComboTable3(new ArrayList<Data>(), "pay_paymentsAccountTable.xml", 0, 6);
			hideColumns(accountNumberComboTable.getScrollableTable().getSBTable3());
			setStandard200Dimension(accountNumberComboTable);

			accountNumberComboTable.addActionListener(new ActionListener() {

				// Service levels are cleared on every selection change. With no selection (-1) the
				// currency is blanked; otherwise the currency and service levels come from the
				// selected row's CurrencyCode and AccountID values.
				public void actionPerformed(ActionEvent e) {
					SBComboTable3 comboTable = (SBComboTable3) e.getSource();
					getServiceLevelComboBox().removeAllItems();
					if (comboTable.getSelectedIndex() == -1) {
						getTransferCurrencyValue().setText("");
					} else {
						getTransferCurrencyValue().setText((String) comboTable.getSelectedRowValues().get("CurrencyCode"));
						populateServiceLevelComboBox((String) comboTable.getSelectedRowValues().get("AccountID"));
					}
				}

			});
		}
		return accountNumberComboTable;
	}
	public void hideColumns(SBTable3 table) {
		table.hideColumn("KycLegalEntity");
		table.hideColumn("KycAccountFeed");
		table.hideColumn("DebitAllowed");
		table.hideColumn("CreditAllowed");
		table.hideColumn("AccountStatus");
		table.hideColumn("Pledged");
		table.hideColumn("StopDebitsOnly");
		table.hideColumn("StopAllActivities");
		table.hideColumn("Closed");
		table.hideColumn("OtherStatus");
	}

	/**
	 * Setting preferred, current, minimum and maximum size to the same 200x25 stops the grid bag
	 * layout from stretching or shrinking the component.
	 */
	public static void setStandard200Dimension(JComponent jComponent) {
		jComponent.setPreferredSize(new Dimension(200, 25));
		jComponent.setSize(new Dimension(200, 25));
		jComponent.setMinimumSize(new Dimension(200, 25));
		jComponent.setMaximumSize(new Dimension(200, 25));
	}

	private List<Data> fetchOrderingAccountList(Long selectedPaymentTypeKey) {
		PaymentAccountQueryTO queryTO = new PaymentAccountQueryTO();
		// The query asks with the credit-account indicator off, for the given profile key and the
		// current batch type as the banking service name.
		queryTO.setCreditAccountsInd(false);
		queryTO.setCustomerPaymentProfileKey(selectedPaymentTypeKey);
		queryTO.setBankingServiceName(getBatchType());
		// The screen TO is kept in a field and mapped by Dozer into the common TO type that the
		// instrument factory expects.
		setupPaymentScreenTO = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController().getTO("TPPPaymentAccountList",
				queryTO);
		List<Data> accountList;
		// Only the resolver for the current batch type is rebuilt; the other field keeps its
		// earlier value, which populateOrderingAccountMap still stores under the new key. Any
		// batch type other than ThirdPartyPayment, including null, takes the collection path.
		if ("ThirdPartyPayment".equals(getBatchType())) {
			instrumentResolverTPP = InstrumentFactory.getInstrumentResolverThirdParty(
					DozerMapper.map(setupPaymentScreenTO, za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class));
			accountList = instrumentResolverTPP.getOrderingAccountsList();
		} else {
			instrumentResolverCollection = InstrumentFactory.getInstrumentResolverCollection(
					DozerMapper.map(setupPaymentScreenTO, za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class));
			accountList = instrumentResolverCollection.getOrderingAccountsList();
		}

		return accountList;
	}

	private void populateServiceLevelMap(Long accountId) {
		// The set is filtered in place before caching, so permission checks run only on the first
		// load for each account; later selections reuse the filtered set.
		Set<String> serviceLevelSet = fetchServiceLevelForAccount(accountId);
		filterServiceLevelSet(serviceLevelSet);
		serviceLevelMap.put(accountId, serviceLevelSet);
	}

	/**
	 * Removes Urgent, AC and RM every time. Synchronised stays only with its permission. Value
	 * dated is removed when the batch type is ThirdPartyPayment or Collection and the matching
	 * permission is missing; for any other batch type it stays. All other values stay. The
	 * resolver's set must support iterator removal.
	 */
	private void filterServiceLevelSet(Set<String> serviceLevelSet) {
		Iterator<String> iterator = serviceLevelSet.iterator();
		while (iterator.hasNext()) {
			String serviceLevel = iterator.next();
			switch (serviceLevel) {
			case "Urgent":
				iterator.remove();
				break;
			case SYNCHRONISED:
				if (!hasFap(FAP_SYNCHRONISED)) {
					iterator.remove();
				}
				break;
			case VALUE_DATED:
				if ((("ThirdPartyPayment".equals(getBatchType())) && (!hasFap(FAP_VALUE_DATED)))
						|| (("Collection".equals(getBatchType())) && (!hasFap(FAP_COLLECTION_VALUE_DATED)))) {
					iterator.remove();
				}
				break;
			case "AC":
			case "RM":
				iterator.remove();
				break;
			default:
				break;

			}
		}

	}

	private boolean hasFap(String fap) {
		return AccessPermissionsSingleton.getInstance().hasPermission(fap);
	}

	/**
	 * Fetch service levels from Instrument Resolver.
	 *
	 * @param accountId
	 */
	private Set<String> fetchServiceLevelForAccount(Long accountId) {
		// Currency and country come from the currently selected row, so this must run while the
		// account's row is selected, as it does when called from the combo table listener.
		String currency = (String) getAccountNumberComboTable().getSelectedRowValues().get("CurrencyCode");
		String countryCode = (String) getAccountNumberComboTable().getSelectedRowValues().get("CountryCode");
		Set<String> serviceLevelSet;
		if ("ThirdPartyPayment".equals(getBatchType())) {
			serviceLevelSet = instrumentResolverTPP.getServiceLevelList(accountId, currency, countryCode,false);
		} else {
			serviceLevelSet = instrumentResolverCollection.getServiceLevelList(accountId, currency, countryCode);
		}
		return serviceLevelSet;
	}

	private void populateOrderingAccountMap(Long selectedPaymentTypeKey) {
		// The fetch also sets the resolver fields, and this method relies on that: the maps are
		// filled from those fields right after the fetch.
		List<Data> accountDataList = fetchOrderingAccountList(selectedPaymentTypeKey);
		orderingAccountMap.put(selectedPaymentTypeKey, accountDataList);
		resolverTPPMap.put(selectedPaymentTypeKey, instrumentResolverTPP);
		resolverCollectionMap.put(selectedPaymentTypeKey, instrumentResolverCollection);
	}

	/**
	 * @param accountIdstr
	 *            a {@link String}
	 */
	private void populateServiceLevelComboBox(String accountIdstr) {
		// A blank id adds no items; a non-blank, non-numeric id makes Long.valueOf throw
		// NumberFormatException.
		if (!StringUtils.isBlank(accountIdstr)) {
			Long accountId = Long.valueOf(accountIdstr);
			if (!serviceLevelMap.containsKey(accountId)) {
				populateServiceLevelMap(accountId);
			}
			// Items are added in the iteration order of the cached set.
			for (String serviceLevel : serviceLevelMap.get(accountId)) {
				getServiceLevelComboBox().addItem(serviceLevel);
			}
		}
	}

	/**
	 * Clears the displayed rows, selection, service levels and error markers, but leaves the
	 * caches, the batch type and the value date's current date untouched.
	 */
	public void reset() {
		getTransferCurrencyValue().setText("");
		getAccountNumberComboTable().getScrollableTable().getSBTable3().removeAllRows();
		getAccountNumberComboTable().setSelectedRow(-1);
		getServiceLevelComboBox().removeAllItems();
		getAccountNumberComboTable().resetError();
		getServiceLevelComboBox().resetError();
		getValueDateCal().resetError();
	}

	/**
	 * @return the batchType
	 */
	public String getBatchType() {
		return batchType;
	}

	/**
	 * @param batchType
	 *            the batchType to set
	 */
	public void setBatchType(String batchType) {
		this.batchType = batchType;
	}

	/**
	 * true shows the collect-to-account field and hides pay-from; false does the reverse.
	 */
	public void toggleAccountLable(boolean enable) {
		findField("payFromAccount").setVisible(!enable);
		findField("collectToAccount").setVisible(enable);
	}

}
