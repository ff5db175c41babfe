package video.view;

/**
 * An overlay that handles clicks on its own buttons.
 */
public interface ClickableChildView extends ChildView {
}
