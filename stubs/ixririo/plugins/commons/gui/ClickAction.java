package ixririo.plugins.commons.gui;

/**
 * Stand-in for the Commons menu click handler; it takes the clicked slot.
 */
@FunctionalInterface
public interface ClickAction {

	void onClick(int slot);

}
