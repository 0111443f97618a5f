package lib.gfx.text.font.label;

/**
 * The label of a tab on the quest screen.
 */
public final class QuestTab {
	public final String text;

	public QuestTab(String text) {
		this.text = text;
	}
}
