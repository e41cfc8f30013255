/*
 * Keeps two groups of check boxes mutually exclusive. The constructor registers this one listener
 * on the boxes of both groups. Whenever a box reports a change while it is selected, the boxes of
 * the opposite group are deselected. Boxes in the same group never affect each other.
 */
package com.elrorio.util.gui.tools;

import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ExclusiveCheckBoxListener implements ChangeListener {

  private final List firstGroup;

  private final List secondGroup;

  public static ExclusiveCheckBoxListener of(JCheckBox[] firstGroup, JCheckBox[] secondGroup) {
    return new ExclusiveCheckBoxListener(firstGroup, secondGroup);
  }

  public ExclusiveCheckBoxListener(JCheckBox[] firstArray, JCheckBox[] secondArray) {
    // Arrays.asList gives fixed-size list views backed by the given arrays, so later writes into
    // those arrays change the groups.
    this.firstGroup = Arrays.asList(firstArray);
    this.secondGroup = Arrays.asList(secondArray);
    addListeners(firstGroup);
    addListeners(secondGroup);
  }

  /**
   * Change events also arrive for rollover, press and arm changes, so the work is gated on
   * isSelected. Deselecting the other boxes fires their own events, but those boxes are unselected
   * and change nothing further, so the cascade stops.
   */
  public void stateChanged(ChangeEvent event) {
    JCheckBox checkBox = (JCheckBox) event.getSource();

    List checkBoxes = otherGroup(checkBox);
    for (int i = 0, limit = checkBoxes.size(); i < limit; i++) {
      JCheckBox otherCheckBox = (JCheckBox) checkBoxes.get(i);

      if (checkBox.isSelected()) {
        otherCheckBox.setSelected(false);
      }

      if (ComponentLayouts.guard != 0) {
        break;
      }
    }
  }

  /**
   * A box not found in the first group is taken to belong to the second, so the first group is
   * returned for it.
   */
  private List otherGroup(JCheckBox checkBox) {
    return firstGroup.contains(checkBox) ? secondGroup : firstGroup;
  }

  private void addListeners(List checkBoxes) {
    for (int i = 0, limit = checkBoxes.size(); i < limit; i++) {
      JCheckBox checkBox = (JCheckBox) checkBoxes.get(i);

      checkBox.addChangeListener(this);

      if (ComponentLayouts.guard != 0) {
        break;
      }
    }
  }
}
