/*
 * Builds a GridBagLayout form from the model. rebuild groups the properties by category and adds a
 * bold heading for each named category, then a label and a value field for each property, with
 * columns pairs to a row. Each field is kept in valueFields, and valueListener is registered on
 * its property, so the panel can find the field when a value changes. The model listener is
 * attached in addNotify and removed in removeNotify, so model changes trigger rebuilds only while
 * the panel is displayable.
 */
package com.obroren.common.ui.property;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import com.obroren.common.ui.panel.BPanel;

/**
 * Shows the properties of a DefaultPropertyModel as name and value pairs, in one or more columns
 * of pairs, under the headings of their categories. It follows the model: a new value of a
 * property shows at once, and <code>fireModelChanged</code> rebuilds the panel.
 */
public class BPropertyPanel extends BPanel {

    private final DefaultPropertyModel model;

    private final Comparator<Property> order;

    private final boolean editable;

    /**
     * Always at least 1. Each pair uses two grid columns, so a full row spans columns * 2.
     */
    private int columns;

    private final ChangeListener modelListener;

    /**
     * Its keys are exactly the properties valueListener is registered on, so rebuild and
     * removeNotify use it to remove the listener again.
     */
    private final Map<Property, JTextComponent> valueFields = new HashMap<Property, JTextComponent>();

    /**
     * Treats the event source as a Property. An event for a property that is no longer shown finds
     * no field and changes nothing.
     */
    private final PropertyChangeListener valueListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            Runnable update = new Runnable() {
                public void run() {
                    Property p = (Property) evt.getSource();
                    JTextComponent field = valueFields.get(p);
                    if (field != null) {
                        field.setText(toText(p.getValue()));
                    }
                }
            };
            // Swing components are updated on the event dispatch thread, so calls from other
            // threads are queued onto it.
            if (SwingUtilities.isEventDispatchThread()) {
                update.run();
            } else {
                SwingUtilities.invokeLater(update);
            }
        }
    };

    /**
     * @param model the properties to show
     * @param title a titled border for the panel; none when null or empty
     * @param columns how many name and value pairs go side by side
     * @param order the order of the properties within a category; model order when null
     * @param editable whether the user may change String values
     */
    public BPropertyPanel(DefaultPropertyModel model, String title, int columns,
                          Comparator<Property> order, boolean editable) {
        super(new GridBagLayout());
        this.model = model;
        this.order = order;
        this.editable = editable;
        // Clamping keeps gridwidth positive and gives one pair per row for zero or negative
        // values.
        this.columns = Math.max(1, columns);
        if (title != null && title.length() > 0) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        modelListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (SwingUtilities.isEventDispatchThread()) {
                    rebuild();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            rebuild();
                        }
                    });
                }
            }
        };
        // The model listener is not registered yet, so addNotify builds the panel again to pick up
        // changes made before the panel was shown.
        rebuild();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        model.addChangeListener(modelListener);
        rebuild();
    }

    @Override
    public void removeNotify() {
        model.removeChangeListener(modelListener);
        // The fields stay in place and are only detached. The rebuild in the next addNotify
        // registers the listener again.
        for (Property p : valueFields.keySet()) {
            p.removePropertyChangeListener(valueListener);
        }
        super.removeNotify();
    }

    public DefaultPropertyModel getModel() {
        return model;
    }

    /**
     * Sets how many name and value pairs go side by side.
     */
    public void setMode(int columns) {
        this.columns = Math.max(1, columns);
        rebuild();
    }

    /**
     * Removing the old listeners first stops properties that are no longer shown from keeping this
     * panel and its fields reachable.
     */
    private void rebuild() {
        for (Property p : valueFields.keySet()) {
            p.removePropertyChangeListener(valueListener);
        }
        valueFields.clear();
        removeAll();

        // Categories in the order of their first property.
        Map<String, List<Property>> byCategory = new LinkedHashMap<String, List<Property>>();
        for (Property p : model.getProperties()) {
            // A null category is merged with the empty one, and neither gets a heading.
            String category = p.getCategory() == null ? "" : p.getCategory();
            List<Property> list = byCategory.get(category);
            if (list == null) {
                list = new ArrayList<Property>();
                byCategory.put(category, list);
            }
            list.add(p);
        }

        int row = 0;
        for (Iterator<Map.Entry<String, List<Property>>> it = byCategory.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, List<Property>> entry = it.next();
            List<Property> list = entry.getValue();
            if (order != null) {
                // Sorts only this panel's own per-category list, so the order of the model is left
                // unchanged.
                Collections.sort(list, order);
            }
            if (entry.getKey().length() > 0) {
                JLabel heading = new JLabel(entry.getKey());
                heading.setFont(heading.getFont().deriveFont(Font.BOLD));
                heading.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Separator.foreground")));
                // The heading spans every pair column, and its larger top inset separates it from
                // the category above.
                GridBagConstraints c = constraints(0, row++);
                c.gridwidth = columns * 2;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.insets = new Insets(8, 4, 4, 4);
                add(heading, c);
            }
            // For example, with columns = 2 and five properties, rows r and r+1 hold two pairs
            // each and row r+2 holds one. Column then ends at 1, so row moves on to r+3 for the
            // next category.
            int column = 0;
            for (Property p : list) {
                addProperty(p, row, column);
                column++;
                if (column == columns) {
                    column = 0;
                    row++;
                }
            }
            if (column != 0) {
                row++;
            }
        }
        // This glue row takes all spare height, so the pairs stay packed at the top.
        GridBagConstraints filler = constraints(0, row);
        filler.weighty = 1.0;
        filler.gridwidth = columns * 2;
        add(Box.createVerticalGlue(), filler);
        revalidate();
        repaint();
    }

    /**
     * The label goes in grid column column * 2 and its field in column * 2 + 1.
     */
    private void addProperty(final Property p, int row, int column) {
        JLabel label = new JLabel(p.getName() + ":");
        label.setToolTipText(p.getDescription());
        GridBagConstraints lc = constraints(column * 2, row);
        lc.anchor = GridBagConstraints.NORTHWEST;
        add(label, lc);

        final JTextComponent field;
        // A field is multi-line if the current value is a Collection or the declared type is one.
        // typeOf maps a missing type to Object, so isAssignableFrom never receives null.
        boolean multiLine = p.getValue() instanceof Collection || Collection.class.isAssignableFrom(typeOf(p));
        if (multiLine) {
            field = new JTextArea();
        } else {
            field = new JTextField();
        }
        field.setText(toText(p.getValue()));
        // Only single-line String properties can be edited, so an editable field is always a
        // JTextField, which is what the action listener cast below relies on.
        boolean canEdit = editable && !multiLine && String.class.equals(p.getType());
        field.setEditable(canEdit);
        if (!canEdit) {
            // Read-only fields are drawn without a border and transparent, so they look like plain
            // text next to the labels.
            field.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
            field.setOpaque(false);
        } else {
            ((JTextField) field).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The value is written only when the user presses Enter, not on each
                    // keystroke.
                    p.setValue(field.getText());
                }
            });
        }
        field.setToolTipText(p.getDescription());
        GridBagConstraints vc = constraints(column * 2 + 1, row);
        vc.weightx = 1.0;
        vc.fill = GridBagConstraints.HORIZONTAL;
        add(field, vc);
        valueFields.put(p, field);
        p.addPropertyChangeListener(valueListener);
    }

    private static Class<?> typeOf(Property p) {
        return p.getType() == null ? Object.class : p.getType();
    }

    /**
     * Returns a new object on each call, because callers change it before adding a component.
     */
    private static GridBagConstraints constraints(int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }

    /**
     * The text of a value; the elements of a collection one per line, null as empty.
     */
    static String toText(Object value) {
        // For example, a list of "a" and "b" gives "a\nb", an empty collection gives "", and a
        // null element gives "null", as StringBuilder.append writes it.
        if (value == null) {
            return "";
        }
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Collection<?>) value) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(o);
            }
            return sb.toString();
        }
        return value.toString();
    }
}
