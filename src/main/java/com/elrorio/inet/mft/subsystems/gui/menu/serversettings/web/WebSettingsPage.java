/*
 * Edits the server's web service configuration as name and value text. initialize fetches the
 * descriptor, turns its configuration into a map through Jackson, and shows each entry as text;
 * the descriptor's resource names and the signature algorithms appear on further tabs. save
 * rebuilds the configuration from the edited text only to check it. testConnection rebuilds it,
 * sends a new descriptor to the server and keeps that descriptor. Each step reports to the
 * SettingsPageListener, and a failure shows an error dialog first.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.inet.mft.WebServiceDescriptor;
import com.elrorio.inet.mft.management.common.WebConfiguration;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.ServerModel;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.SettingsPage;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.SettingsPageListener;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.codehaus.jackson.map.ObjectMapper;

/** The web service settings: each setting of the server's web configuration as an editable value. */
public class WebSettingsPage extends JPanel implements SettingsPage {
    private static final MessageBundle MESSAGES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web.messages");

    private final ObjectMapper mapper = new ObjectMapper();
    private final TaggedPropertiesPanel settings = new TaggedPropertiesPanel(MESSAGES);
    private final NamedItemsPanel resources = new NamedItemsPanel(MESSAGES);
    private final Component owner;
    private SettingsPageListener listener;
    private ManagementService managementService;
    private WebServiceDescriptor descriptor;
    /**
     * The original configuration as a map, kept from initialize. Only its keys are read back, and
     * the type of each original value decides how the edited text is parsed.
     */
    private Map<String, Object> values;

    public WebSettingsPage(Component owner) {
        super(new BorderLayout());
        this.owner = owner;
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(MESSAGES.getString("settings"), settings);
        tabs.addTab(MESSAGES.getString("resources"), resources);
        tabs.addTab(MESSAGES.getString("signatureAlgorithms"), new SignatureAlgorithmsPanel(MESSAGES));
        add(tabs, BorderLayout.CENTER);
    }

    @SuppressWarnings("unchecked")
    public void initialize(SettingsPageListener listener, ManagementService managementService, ServerModel model, ServerContext context) {
        this.listener = listener;
        this.managementService = managementService;
        try {
            descriptor = managementService.getWebServiceConfiguration();
            values = mapper.convertValue(descriptor.getConfiguration(), LinkedHashMap.class);
            Properties properties = new Properties();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                // Strings are shown unchanged and other values as JSON text: a number 8080 shows
                // as 8080, and a list shows as ["a","b"].
                properties.setProperty(entry.getKey(), value instanceof String ? (String) value : mapper.writeValueAsString(value));
            }
            settings.setProperties(properties);
            // A null resource map shows as an empty list.
            resources.setNames(descriptor.getResources() != null ? descriptor.getResources().keySet() : Collections.<String>emptySet());
        } catch (Exception e) {
            showError(e);
            // Returning here skips pageLoaded, so after a failed load the listener hears nothing
            // from this page.
            return;
        }
        listener.pageLoaded(this);
    }

    public void save() {
        try {
            // The result is thrown away. Building only checks that every edited value parses and
            // maps onto WebConfiguration.
            buildConfiguration();
            listener.pageValidated(this);
        } catch (Exception e) {
            showError(e);
            listener.pageInvalid(this);
        }
    }

    public void testConnection() {
        try {
            // Only the configuration changes. Resources, logo and AS2 settings are carried over
            // from the current descriptor.
            WebServiceDescriptor changed = new WebServiceDescriptor(buildConfiguration(), descriptor.getResources(), descriptor.logo(),
                    descriptor.getAs2ServiceConfiguration());
            managementService.setWebServiceConfiguration(changed);
            // Replaced only after the server accepted the change, so a failed apply leaves the
            // previous descriptor in place.
            descriptor = changed;
            listener.pageApplied(this);
        } catch (Exception e) {
            showError(e);
            listener.pageApplyFailed(this);
        }
    }

    public void cancel() {
        listener.pageCancelled(this);
    }

    private WebConfiguration buildConfiguration() throws Exception {
        Properties properties = settings.getProperties();
        Map<String, Object> changed = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String text = properties.getProperty(entry.getKey());
            // Values that were strings take the text unchanged; all others are parsed as JSON. For
            // a numeric setting, the text abc throws here and the caller's catch handles it.
            changed.put(entry.getKey(), entry.getValue() instanceof String ? text : mapper.readValue(text, Object.class));
        }
        // Jackson maps the rebuilt map onto WebConfiguration, so a value that cannot fit its field
        // fails at this point.
        return mapper.convertValue(changed, WebConfiguration.class);
    }

    private void showError(Exception e) {
        // Falls back to toString when the exception has no message, so the dialog still shows at
        // least the exception's class name.
        JOptionPane.showMessageDialog(owner, e.getMessage() != null ? e.getMessage() : e.toString(), MESSAGES.getString("error.title"),
                JOptionPane.ERROR_MESSAGE);
    }
}
