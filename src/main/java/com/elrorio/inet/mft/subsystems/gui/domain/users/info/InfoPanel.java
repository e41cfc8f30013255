package com.elrorio.inet.mft.subsystems.gui.domain.users.info;

import com.elrorio.util.gui.clipboard.ClipboardManager;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

/** The general tab of the new-account dialog: the account form plus the password typed twice. */
public class InfoPanel extends AccountInfoModel {

    final JPasswordField password;
    final JPasswordField confirmation;

    public InfoPanel(ClipboardManager clipboard) {
        super(clipboard);
        password = new JPasswordField(20);
        confirmation = new JPasswordField(20);
        panel.add(new JLabel(MESSAGES.getText("info.password")), "cell 0 20");
        panel.add(password, "cell 1 20");
        panel.add(new JLabel(MESSAGES.getText("info.confirmation")), "cell 0 21");
        panel.add(confirmation, "cell 1 21");
    }
}
