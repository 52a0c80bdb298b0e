/*
 * Builds a panel that shows a beneficiary's payment history in a table, with two warning labels
 * and a print button. The constructor lays everything out once, and populateScreen then fills the
 * table from a BeneficiaryCRUDTO. Rows are limited to history entries whose payment type key
 * belongs to a payment profile linked to both the user and the beneficiary; these keys are
 * collected into the shared paymentTypeKey list. Entries flagged for hiding lose their details
 * when HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP returns false. One label shows when
 * such a flagged entry exists, and the other shows when no profile is shared.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryTransactionHistoryTO;
import za.co.sb.payments.beneficiary.to.CustomerPaymentProfileTO;
import za.co.sb.payments.common.utils.HideBeneficairyCheck;

public class PaymentHistoryPanel extends SBPanel
{
	private static final long serialVersionUID = 1L;
	private SBScrollableTable3 historyTable = null;
	private SBLabel hideBeneficiaryLabel = null;
        private SBLabel beneficiaryHistoryLabel = null;
	private static final String PRINT_BENEFICIARIES = "PrintBeneficiaries";
	private static final String INI_PRINT = "INIprint";
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
        /**
         * Payment profile keys shared by the user and the beneficiary, filled by populateScreen;
         * nothing here clears the list, so a second call keeps the keys from the first and may add
         * them again.
         */
        public List<Long> paymentTypeKey = new ArrayList<Long>();
        public SBPanel historyPanel = null;

	public PaymentHistoryPanel()
	{

		initialize();
	}

	private void initialize()
	{
		setLayout(new GridBagLayout());

		// Create the panel
		SBPanel historyPanel = new SBPanel();
		historyPanel.setLayout(new GridBagLayout());
                // Both labels share row 2: the -50 top inset pulls them up over the bottom of the
                // table, and the left insets of 250 and 450 set them apart horizontally. A
                // gridwidth of 0 is GridBagConstraints.REMAINDER, so each spans the rest of its
                // row.
                GridBagConstraints gcHistoryLabel = new GridBagConstraints(0/*gridx*/, 2/*gridy*/, 0/*gridwidth*/, 1/*gridheight*/, 1.D/*weightx*/, 1.D/*weighty*/, GridBagConstraints.NORTHWEST/*anchor*/, GridBagConstraints.BOTH/*fill*/, new Insets(-50,250,0,0)/*insets*/, 0/*ipadx*/, 0/*ipady*/);
		historyPanel.add(getBeneficiaryHistoryLabel(), gcHistoryLabel);

		//Adding Table to the Main Panel
                GridBagConstraints gcHistoryTable = new GridBagConstraints(0/*gridx*/, 1/*gridy*/, 0/*gridwidth*/, 1/*gridheight*/, 1.D/*weightx*/, 1.D/*weighty*/, GridBagConstraints.NORTHWEST/*anchor*/, GridBagConstraints.BOTH/*fill*/, new Insets(5, 0, 0, 0)/*insets*/, 0/*ipadx*/, 0/*ipady*/);
		historyPanel.add(getHistoryTable(), gcHistoryTable);

		//Adding warning for display purposes
                GridBagConstraints gcHideBeneficiarywarning = new GridBagConstraints(0/*gridx*/, 2/*gridy*/, 0/*gridwidth*/, 1/*gridheight*/, 1.D/*weightx*/, 1.D/*weighty*/, GridBagConstraints.NORTHEAST/*anchor*/, GridBagConstraints.BOTH/*fill*/, new Insets(-50,450,0,0)/*insets*/, 0/*ipadx*/, 0/*ipady*/);
		historyPanel.add(getHideBeneficiaryLabel(), gcHideBeneficiarywarning);

		//Adding Print Button to the Panel
		SBNavButton printButton = new SBNavButton(PRINT_BENEFICIARIES, INI_PRINT);
		// Anchor 18 is GridBagConstraints.NORTHWEST and fill 0 is NONE, so the button keeps its
		// natural size at the top left of row 3.
		GridBagConstraints gridBagConstraintsButton = new GridBagConstraints(0, 3, 0, 0, 0, 0, 18, 0, new Insets(0, 0, 0, 0), 0, 0);
		historyPanel.add(printButton, gridBagConstraintsButton);

		// Add the history panel to this panel
		GridBagConstraints gcHistoryPanel = new GridBagConstraints(0/*gridx*/, 1/*gridy*/, 0/*gridwidth*/, 2/*gridheight*/, 1.D/*weightx*/, 1.D/*weighty*/, GridBagConstraints.NORTHWEST/*anchor*/, GridBagConstraints.BOTH/*fill*/, new Insets(5, 0, 0, 0)/*insets*/, 0/*ipadx*/, 0/*ipady*/);
		add(historyPanel, gcHistoryPanel);
	}

	/**
	 * Returns true as soon as one history entry is flagged for hiding and the check fails. The
	 * check takes no entry argument, so its result is the same for every flagged entry. The
	 * history list must not be null.
	 */
	private boolean checkHideBeneficiary(BeneficiaryCRUDTO beneficiaryCRUDTo)
	{
		List<BeneficiaryTransactionHistoryTO> beneficiaryHistoryTransactions = beneficiaryCRUDTo
				.getCounterPartyTransactionHistoryList();
		
		for (BeneficiaryTransactionHistoryTO historyTO : beneficiaryHistoryTransactions)
		{
			if (historyTO.isHideBeneficiaryEnabled()) // beneficiary transaction
			{

				if (!HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP())
				{
					return true;
				}
			} // end if
		}
		return false;
	}

	public SBScrollableTable3 getHistoryTable()
	{
		try
		{
			if (historyTable == null)
			{
				InputStream inputStream = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("pay_paymentHistoryTable.xml");
				SBTable3 table3 = new SBTable3(inputStream);
				historyTable = new SBScrollableTable3(table3);

			}
		}
		catch (Exception e)
		{
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return historyTable;
	}

	public void populateScreen(BeneficiaryCRUDTO beneficiaryCRUDTO)
	{
		List<BeneficiaryTransactionHistoryTO> beneficiaryHistoryTransactions = beneficiaryCRUDTO
				.getCounterPartyTransactionHistoryList();
		List<CustomerPaymentProfileTO> beneficiaryLinkedPaymentProfile  = beneficiaryCRUDTO.getLinkedPaymentProfiles();
                List<CustomerPaymentProfileTO> userLinkedPaymentProfiles = new ArrayList<CustomerPaymentProfileTO>();

                // Without a profile list, the user profiles stay empty, so no key is collected,
                // the history label shows and no rows are added.
                if(beneficiaryCRUDTO.getPaymentProfileListTO() != null)
                {
                    userLinkedPaymentProfiles = beneficiaryCRUDTO.getPaymentProfileListTO().getPaymentProfiles();
                }

		List<Data> tableData = new ArrayList<Data>();

		// Inverted: true means checkForViewBeneficiaryDetailsFAP returned false, which is the case
		// in which flagged entries lose their details.
		boolean checkForViewBeneficiaryDetailsFAP = (HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP()) ? false
				: true;

		/** indicates that beneficiary should be hidden */
		boolean checkHideBeneficiary = checkHideBeneficiary(beneficiaryCRUDTO);
		getHideBeneficiaryLabel().setVisible(checkHideBeneficiary);
                
                // Collects keys found in both profile lists by comparing entity keys; user keys 1
                // and 2 with beneficiary keys 2 and 3 yield only 2. A key matched twice is added
                // twice, which does not change the contains test below.
                for(CustomerPaymentProfileTO userLinkedPaymentProfilesTO : userLinkedPaymentProfiles )
                {
                    for(CustomerPaymentProfileTO beneficiaryLinkedPaymentProfileTO : beneficiaryLinkedPaymentProfile)
                    {
                        if(userLinkedPaymentProfilesTO.getEntityKey().equals(beneficiaryLinkedPaymentProfileTO.getEntityKey()))
                        {
                            paymentTypeKey.add(userLinkedPaymentProfilesTO.getEntityKey());
                        }
                    }
                }
                
                // The history restriction label shows only when no profile is shared.
                if(paymentTypeKey.isEmpty())
                {
                    getBeneficiaryHistoryLabel().setVisible(true);
                }else
                {
                    getBeneficiaryHistoryLabel().setVisible(false);
                }

		for (BeneficiaryTransactionHistoryTO beneficiaryTransactionHistoryTO : beneficiaryHistoryTransactions)
		{
                    if(!paymentTypeKey.isEmpty())
                    {
                        // An entry whose payment type key is not shared gets no row at all.
                        if(( paymentTypeKey.contains(beneficiaryTransactionHistoryTO.getCustomerPaymentTypeKey())))
                        {
                        DataImpl data = new DataImpl();

			// When details are withheld, the row is still added but carries no values.
			if (showHistoryDetails(checkForViewBeneficiaryDetailsFAP, beneficiaryTransactionHistoryTO))
			{

                            // PaymentId, TransactionId, Currency and Amount must be non-null here,
                            // since toString is called on each.
                            data.addValue("PaymentId",beneficiaryTransactionHistoryTO.getPaymentId().toString());
                            data.addValue("TransactionId",beneficiaryTransactionHistoryTO.getTransactionId().toString());
                                if (beneficiaryTransactionHistoryTO.getDate() != null)
				{
                                    data.addValue("Date", beneficiaryTransactionHistoryTO.getDate().toString());
				}
                                data.addValue("Currency",beneficiaryTransactionHistoryTO.getCurrency().toString());
                                data.addValue("Amount",beneficiaryTransactionHistoryTO.getAmount().toString());

				// Date is written again, formatted as a medium date with no time in the server
				// time zone.
				if (beneficiaryTransactionHistoryTO.getDate() != null)
				{
					data.addValue("Date", DateConverter2.renderDateAsString(beneficiaryTransactionHistoryTO.getDate(), SBDateFormats.MEDIUM,
							SBDateFormats.NONE, SBTimeZones.SERVER));

				}

				// Status N is shown as Active; any other code goes straight to the transaction
				// status lookup.
				String statusCode = beneficiaryTransactionHistoryTO.getStatus();
				// if the status code is N in CRUD, it must be active when displaying
				if ("N".equals(statusCode))
				{
					statusCode = "Active";
				}
				data.addValue("Status", Internationalizer.getInstance().retreiveTransactionStatus(
						"cvatransactionstatus", statusCode));

			}

			// setData runs after every added row with the growing list, so the table ends up
			// showing all rows. If no entry qualifies, it is never called and the table keeps what
			// it showed before.
			tableData.add(data);
			SBAbstractTable3 abstractTable3 = getHistoryTable().getSBAbstractTable3();
			abstractTable3.setData(tableData);
                }// end check against the profile type key
            }// not empty
		}// end for loop
	}

	/*
	 * Tells whether the details of a history entry may be shown
	 */
	private boolean showHistoryDetails(boolean checkForViewBeneficiaryDetailsFAP,
			BeneficiaryTransactionHistoryTO beneficiaryTransactionHistoryTO)
	{

		// Details are withheld only for a flagged entry when the inverted check is true; unflagged
		// entries always show them.
		if (beneficiaryTransactionHistoryTO.isHideBeneficiaryEnabled()) // beneficiary transaction
		{

			if (checkForViewBeneficiaryDetailsFAP)
			{
				return false;
			}
		} // end if

		return true;

	}

	/**
	 * Hide beneficiary label
	 */
	public SBLabel getHideBeneficiaryLabel()
	{
		if (hideBeneficiaryLabel == null)
		{
			// The restriction text is looked up once, on first access, and the label is reused
			// afterwards.
			hideBeneficiaryLabel = new SBLabel(Internationalizer.getInstance().retrieveValue("INIbeneficiaryRestrict"));
		}
		return hideBeneficiaryLabel;
	}

        /**
	 * Beneficiary History
	 */
	public SBLabel getBeneficiaryHistoryLabel()
	{
		if (beneficiaryHistoryLabel == null)
		{
			// Created once on first access; populateScreen toggles its visibility depending on
			// whether any payment profile is shared.
			beneficiaryHistoryLabel = new SBLabel(Internationalizer.getInstance().retrieveValue("INIbeneficiaryHistoryRestrict"));
		}
		return beneficiaryHistoryLabel;
	} 
}
