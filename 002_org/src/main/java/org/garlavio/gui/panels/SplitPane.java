package org.garlavio.gui.panels;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.gui.BasePanel;

/**
 * A panel that stacks two panes vertically.
 */
public class SplitPane extends BasePanel {

	protected GridBagConstraints firstConstraints;
	protected BasePanel firstPane;
	protected JPanel panel;
	protected GridBagLayout layout;
	protected GridBagConstraints secondConstraints;
	protected BasePanel secondPane;
	private static final long serialVersionUID = 1L;
	private BasePanel owner;

	/**
	 * Add panes to a split pane.
	 * 
	 * @param pane1
	 *             a pane
	 * @param pane2
	 *             a pane
	 */
	public void addPanes(BasePanel pane1, BasePanel pane2) {

		firstPane = pane1;
		secondPane = pane2;
		layout.setConstraints(firstPane, firstConstraints);
		panel.add(firstPane);
		layout.setConstraints(secondPane, secondConstraints);
		panel.add(secondPane);
	}

	/**
	 * Constructor.
	 * @param owner the parent pane.
	 * @param pane1
	 *             a pane
	 * @param pane2
	 *             a pane
	 * @param firstWeight
	 *             the vertical weight of the first pane
	 * @param secondWeight
	 *             the vertical weight of the second pane
	 */
	public SplitPane(BasePanel owner, BasePanel pane1, BasePanel pane2, int firstWeight, int secondWeight) {
		this.owner = owner;

		panel = new JPanel();
		layout = new GridBagLayout();
		panel.setLayout(layout);

		firstConstraints = new GridBagConstraints();
		firstConstraints.gridx = 0;
		firstConstraints.gridy = 0;
		firstConstraints.gridwidth = GridBagConstraints.REMAINDER;
		firstConstraints.gridheight = GridBagConstraints.RELATIVE;
		firstConstraints.fill = GridBagConstraints.BOTH;
		firstConstraints.weightx = 1.0;
		firstConstraints.weighty = firstWeight;

		secondConstraints = new GridBagConstraints();
		secondConstraints.gridx = 0;
		secondConstraints.gridy = GridBagConstraints.RELATIVE;
		secondConstraints.gridwidth = GridBagConstraints.REMAINDER;
		secondConstraints.gridheight = GridBagConstraints.REMAINDER;
		secondConstraints.fill = GridBagConstraints.BOTH;
		secondConstraints.weightx = 1.0;
		secondConstraints.weighty = secondWeight;

		initPanes(pane1, pane2);
		addPanes(pane1, pane2);
		setLayout(new BorderLayout());
		add(panel, StringDecoder.decode(""));
	}
	

	/**
	 * Constructor.
	 * @param owner the parent pane.
	 * @param pane1
	 *             a pane
	 * @param pane2
	 *             a pane
	 * @param firstWeight
	 *             the vertical weight of the first pane
	 */
	public SplitPane(BasePanel owner, BasePanel pane1, BasePanel pane2, int firstWeight) {
		this(owner, pane1, pane2, firstWeight, 1);
	}

	/**
	 * @param args
	 *             ignored
	 */
	public static void main(String[] args) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		e.getActionCommand();
		// events from elsewhere go to both panes; events from a pane go to the owner
		if (source != firstPane && source != secondPane) {
			firstPane.actionPerformed(e);
			secondPane.actionPerformed(e);
		} else
			owner.actionPerformed(e);
		
	}

	protected void initPanes(BasePanel pane1, BasePanel pane2) {
		
	}
}
