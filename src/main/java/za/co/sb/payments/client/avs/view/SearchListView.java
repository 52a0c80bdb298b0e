/*
 * Builds a new two-button panel on each call with FluentGridBagHelper and keeps no reference to
 * it.
 */
package za.co.sb.payments.client.avs.view;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;

/**
 * Lays out the buttons of a search form: the search button, then the reset button beside it.
 */
public class SearchListView {

	/**
	 * A panel holding the two buttons on one row; the second takes the spare width and keeps to
	 * the left, so both stay together at the start of the row.
	 */
	public SBPanel addTwoButtons(SBI18NButton button1, SBI18NButton button2) {
		SBPanel buttonsPanel = new SBPanel();
		FluentGridBagHelper panelHelper = new FluentGridBagHelper(buttonsPanel);

		panelHelper.weightX(0.0f).weightY(0.0f).add(button1).weightX(1.0f)
				.anchorW().add(button2);
		return buttonsPanel;
	}
}
