/*
 * Holds the views of the notification settings layout, so callers can reach each one without
 * searching by id themselves. An instance comes from inflate, which inflates the layout and hands
 * the result to bind, or straight from bind when the view already exists. bind looks up every
 * required child by id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. The toolbar subtree gets its own ToolbarBinding. Every field is final
 * and set once in the constructor, so a binding never changes after it is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.almedor.meldarel.R;

/**
 * View binding for the {@link R.layout#notification_settings_fragment} layout.
 */
public final class NotificationSettingsFragmentBinding {

    /** The root layout itself. */
    public final ConstraintLayout root;

    /** Indicates that the view is busy. */
    public final ProgressBar busyIndicator;

    /**
     * Each child view from here down is found by bind under the id of the same name. When the
     * binding comes from bind, every one of them is non-null, because any missing view throws
     * before the constructor runs.
     */
    public final TextView cgmText;

    public final TextView glucoseInfo;

    public final TextView glucoseLink;

    public final TextView glucoseNotificationsText;

    public final TextView glucoseNotificationsTitle;

    public final TextView glucoseText;

    public final SwitchMaterial groupsReactionsNotifications;

    public final SwitchMaterial groupsResponsesNotifications;

    public final TextView labelMax;

    public final TextView labelMin;

    public final SwitchMaterial messagesNotifications;

    public final SwitchMaterial morningNotifications;

    public final TextView morningNotificationsText;

    public final TextView notificationCategoriesTitle;

    public final ScrollView scrollView;

    public final Slider sliderNotificationFrequency;

    public final SwitchMaterial stickyNotifications;

    public final TextView stickyNotificationsText;

    /** Binding of the included toolbar. */
    public final ToolbarBinding toolbar;

    /**
     * Stores each argument as given, without checks. Arguments are matched only by position, and
     * many of them share the TextView or SwitchMaterial type. Swapping two of them in a call still
     * compiles but wires the wrong view to a field, so the order here and in bind's call must stay
     * in step with the field list.
     */
    public NotificationSettingsFragmentBinding(
          final ConstraintLayout rootView,
          final ProgressBar busyIndicator,
          final TextView cgmText,
          final TextView glucoseInfo,
          final TextView glucoseLink,
          final TextView glucoseNotificationsText,
          final TextView glucoseNotificationsTitle,
          final TextView glucoseText,
          final SwitchMaterial groupsReactionsNotifications,
          final SwitchMaterial groupsResponsesNotifications,
          final TextView labelMax,
          final TextView labelMin,
          final SwitchMaterial messagesNotifications,
          final SwitchMaterial morningNotifications,
          final TextView morningNotificationsText,
          final TextView notificationCategoriesTitle,
          final ScrollView scrollView,
          final Slider sliderNotificationFrequency,
          final SwitchMaterial stickyNotifications,
          final TextView stickyNotificationsText,
          final ToolbarBinding toolbar
    ) {
        // Keeps the inflated top-level view. bind supplies it by casting, so a layout whose
        // top-level view is not a ConstraintLayout fails at that cast and never gets here.
        this.root = rootView;
        this.busyIndicator = busyIndicator;
        this.cgmText = cgmText;
        this.glucoseInfo = glucoseInfo;
        this.glucoseLink = glucoseLink;
        this.glucoseNotificationsText = glucoseNotificationsText;
        this.glucoseNotificationsTitle = glucoseNotificationsTitle;
        this.glucoseText = glucoseText;
        this.groupsReactionsNotifications = groupsReactionsNotifications;
        this.groupsResponsesNotifications = groupsResponsesNotifications;
        this.labelMax = labelMax;
        this.labelMin = labelMin;
        this.messagesNotifications = messagesNotifications;
        this.morningNotifications = morningNotifications;
        this.morningNotificationsText = morningNotificationsText;
        this.notificationCategoriesTitle = notificationCategoriesTitle;
        this.scrollView = scrollView;
        this.sliderNotificationFrequency = sliderNotificationFrequency;
        this.stickyNotifications = stickyNotifications;
        this.stickyNotificationsText = stickyNotificationsText;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same top-level view kept in root. When inflate was called with attachToRoot
     * false, this is the view the caller must add to a hierarchy itself.
     */
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Creates an instance of this class using a LayoutInflater and the parent view it is
     * to be inflated into.
     *
     * @param inflater the LayoutInflater to create the view using.
     * @param parent the parent view to inflate the binding into.
     * @param attachToRoot whether or not the new instance should also be attached to the root.
     */
    public static NotificationSettingsFragmentBinding inflate(final LayoutInflater inflater,
                                          final ViewGroup parent, final boolean attachToRoot) {
        // Inflates with attachToParent false, so the parent only supplies layout parameters and
        // nothing is attached yet; attaching is done explicitly on the next line. If parent is
        // null, the layout is inflated without parent layout parameters.
        final View root = inflater.inflate(R.layout.notification_settings_fragment,
                parent, false);
        // When attachToRoot is true, parent must be non-null, or addView throws. The view is added
        // before binding, so if bind then throws, the inflated view stays in the parent.
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    /**
     * Creates an instance of this class with the already inflated layout view as a base; it
     * looks up all the required child views.
     *
     * @param rootView an already inflated layout
     *
     * @return a ready NotificationSettingsFragmentBinding instance
     */
    public static NotificationSettingsFragmentBinding bind(final View rootView) {
        // Holds the id of the lookup in progress, so that after a break the error message can name
        // exactly the view that was not found.
        int id;
        // The labelled block ends either in the return at its end or through a break on the first
        // null lookup. Code after the block therefore runs only when a view is missing. For
        // example, if busyIndicator is found but cgmText is not, id is R.id.cgmText at the break,
        // and the message names that id.
        missingId: {
            id = R.id.busyIndicator;
            // findChildViewById searches the descendants of rootView for the id and returns null
            // when none matches. The result is assigned straight to the declared view type.
            final ProgressBar busyIndicator = ViewBindings.findChildViewById(rootView, id);
            if (busyIndicator == null) break missingId;
            id = R.id.cgmText;
            final TextView cgmText = ViewBindings.findChildViewById(rootView, id);
            if (cgmText == null) break missingId;
            id = R.id.glucoseInfo;
            final TextView glucoseInfo = ViewBindings.findChildViewById(rootView, id);
            if (glucoseInfo == null) break missingId;
            id = R.id.glucoseLink;
            final TextView glucoseLink = ViewBindings.findChildViewById(rootView, id);
            if (glucoseLink == null) break missingId;
            id = R.id.glucoseNotificationsText;
            final TextView glucoseNotificationsText = ViewBindings.findChildViewById(rootView, id);
            if (glucoseNotificationsText == null) break missingId;
            id = R.id.glucoseNotificationsTitle;
            final TextView glucoseNotificationsTitle = ViewBindings.findChildViewById(rootView, id);
            if (glucoseNotificationsTitle == null) break missingId;
            id = R.id.glucoseText;
            final TextView glucoseText = ViewBindings.findChildViewById(rootView, id);
            if (glucoseText == null) break missingId;
            id = R.id.groupsReactionsNotifications;
            final SwitchMaterial groupsReactionsNotifications = ViewBindings.findChildViewById(rootView, id);
            if (groupsReactionsNotifications == null) break missingId;
            id = R.id.groupsResponsesNotifications;
            final SwitchMaterial groupsResponsesNotifications = ViewBindings.findChildViewById(rootView, id);
            if (groupsResponsesNotifications == null) break missingId;
            id = R.id.labelMax;
            final TextView labelMax = ViewBindings.findChildViewById(rootView, id);
            if (labelMax == null) break missingId;
            id = R.id.labelMin;
            final TextView labelMin = ViewBindings.findChildViewById(rootView, id);
            if (labelMin == null) break missingId;
            id = R.id.messagesNotifications;
            final SwitchMaterial messagesNotifications = ViewBindings.findChildViewById(rootView, id);
            if (messagesNotifications == null) break missingId;
            id = R.id.morningNotifications;
            final SwitchMaterial morningNotifications = ViewBindings.findChildViewById(rootView, id);
            if (morningNotifications == null) break missingId;
            id = R.id.morningNotificationsText;
            final TextView morningNotificationsText = ViewBindings.findChildViewById(rootView, id);
            if (morningNotificationsText == null) break missingId;
            id = R.id.notificationCategoriesTitle;
            final TextView notificationCategoriesTitle = ViewBindings.findChildViewById(rootView, id);
            if (notificationCategoriesTitle == null) break missingId;
            id = R.id.scrollView;
            final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;
            id = R.id.sliderNotificationFrequency;
            final Slider sliderNotificationFrequency = ViewBindings.findChildViewById(rootView, id);
            if (sliderNotificationFrequency == null) break missingId;
            id = R.id.stickyNotifications;
            final SwitchMaterial stickyNotifications = ViewBindings.findChildViewById(rootView, id);
            if (stickyNotifications == null) break missingId;
            id = R.id.stickyNotificationsText;
            final TextView stickyNotificationsText = ViewBindings.findChildViewById(rootView, id);
            if (stickyNotificationsText == null) break missingId;
            id = R.id.toolbar;
            // The toolbar is found as a plain View and then handed to its own binding. That
            // binding checks the toolbar's children, so a missing child there fails inside
            // ToolbarBinding.bind instead of here.
            final View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            // Runs only after the toolbar view itself was found, so ToolbarBinding.bind always
            // gets a non-null view here.
            final ToolbarBinding toolbarHeaderBinding =
                ToolbarBinding.bind(toolbarView);
            // rootView is cast here, so the top-level view of the layout must be a
            // ConstraintLayout. All twenty child references and the toolbar binding are passed in
            // field order.
            return new NotificationSettingsFragmentBinding((ConstraintLayout) rootView, busyIndicator, cgmText,
                    glucoseInfo, glucoseLink, glucoseNotificationsText, glucoseNotificationsTitle,
                    glucoseText, groupsReactionsNotifications, groupsResponsesNotifications, labelMax,
                    labelMin, messagesNotifications, morningNotifications, morningNotificationsText,
                    notificationCategoriesTitle, scrollView, sliderNotificationFrequency,
                    stickyNotifications, stickyNotificationsText, toolbarHeaderBinding);
        }
        // Reached only through a break, with id still set to the failed lookup. getResourceName
        // turns the numeric id into its full "package:id/name" form, so the message shows the
        // layout name rather than a number.
        final String missingId = rootView.getResources().getResourceName(id);
        // Callers never get a partly filled binding: either every view is present or this
        // exception is thrown and no instance is created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
