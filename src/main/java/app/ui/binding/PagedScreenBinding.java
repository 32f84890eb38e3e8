/*
 * Holds typed references to the views of one screen whose root is a RelativeLayout containing,
 * among others, a RecyclerView, a NestedScrollView and a ViewPager. Both inflate overloads build
 * the view tree and pass it to bind. bind fetches 44 children by id, each lookup running only
 * after the previous one succeeded, and calls the private constructor once all are found. The root
 * view itself fills two fields: the one returned by getRoot and contentPanel. If any child is
 * absent, bind throws a NullPointerException naming that child's resource, so a partly filled
 * binding is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.obrevio.tinyscanfree.R;

public final class PagedScreenBinding implements ViewBinding {
    /**
     * Fetched first in bind, under id 2131296563. A view there that is not an ImageView fails the
     * cast, and if the view is absent no other lookup runs.
     */
    @NonNull
    public final ImageView topIcon;
    /**
     * Second lookup, id 2131296639, cast to LinearLayout. bind reaches it only after topIcon was
     * found.
     */
    @NonNull
    public final LinearLayout topContainer;
    /**
     * Third lookup, id 2131296647. If it is missing, that id is the one the error message names.
     */
    @NonNull
    public final RelativeLayout firstPanel;
    /**
     * Fourth lookup, id 2131296676, expected to be a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout secondPanel;
    /**
     * Fifth lookup, id 2131296677. Any TextView subclass satisfies the cast.
     */
    @NonNull
    public final TextView firstTitle;
    /**
     * Sixth lookup, id 2131296681, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout firstRow;
    /**
     * Seventh lookup, id 2131296695. It must be an ImageView or a subclass of it.
     */
    @NonNull
    public final ImageView firstArrow;
    /**
     * Eighth lookup. It is the only lookup in bind that uses a named constant,
     * R.id.iv_return_support, and the view found under it is cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout thirdPanel;
    /**
     * Ninth lookup, id 2131296705, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout sectionOne;
    /**
     * Tenth lookup, id 2131296709, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout sectionTwo;
    /**
     * Eleventh lookup, id 2131296724, cast to TextView.
     */
    @NonNull
    public final TextView sectionTwoTitle;
    /**
     * Twelfth lookup, id 2131296930, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelFour;
    /**
     * Thirteenth lookup, id 2131297158, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout panelFive;
    /**
     * Fourteenth lookup, id 2131297250, cast to TextView.
     */
    @NonNull
    public final TextView summaryLabel;
    /**
     * Fifteenth lookup, id 2131297408, cast to ImageView.
     */
    @NonNull
    public final ImageView summaryIcon;
    /**
     * Sixteenth lookup, id 2131297685. It and the next two fields use consecutive ids from
     * 2131297685 to 2131297687.
     */
    @NonNull
    public final TextView summaryValue;
    /**
     * Seventeenth lookup, id 2131297686, cast to TextView.
     */
    @NonNull
    public final TextView footerLabel;
    /**
     * Eighteenth lookup, id 2131297687, cast to TextView.
     */
    @NonNull
    public final TextView footerValue;
    /**
     * Nineteenth lookup, id 2131297909, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout footerRow;
    /**
     * Twentieth lookup, id 2131297917, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout bottomPanelA;
    /**
     * Twenty-first lookup, id 2131297920, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout bottomPanelB;
    /**
     * Twenty-second lookup, id 2131298064, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout bottomPanelC;
    /**
     * Twenty-third lookup, id 2131298088, cast to TextView.
     */
    @NonNull
    public final TextView caption;
    /**
     * Twenty-fourth lookup, id 2131298091, cast to TextView.
     */
    @NonNull
    public final TextView subtitle;
    /**
     * Twenty-fifth lookup, id 2131298168, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout headerPanel;
    /**
     * Twenty-sixth lookup, id 2131298170. The binding only stores this RecyclerView and sets no
     * adapter or layout manager on it, so callers have to do that.
     */
    @NonNull
    public final RecyclerView recyclerList;
    /**
     * Twenty-seventh lookup, id 2131298206, cast to TextView.
     */
    @NonNull
    public final TextView titleText;
    /**
     * Twenty-eighth lookup, id 2131298225. Only after it is found does bind cast the root, which
     * also fills contentPanel.
     */
    @NonNull
    public final TextView detailText;
    /**
     * Not looked up by id. bind passes the cast root both here and to rootLayout, so contentPanel
     * is the same object getRoot returns, and changing one changes the other.
     */
    @NonNull
    public final RelativeLayout contentPanel;
    /**
     * Twenty-ninth lookup, id 2131298338, cast to NestedScrollView. This lookup and all later ones
     * run after the root cast.
     */
    @NonNull
    public final NestedScrollView scrollContainer;
    /**
     * Thirtieth lookup, id 2131298612, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout bodyRow;
    /**
     * Thirty-first lookup, id 2131298630. It is the only child kept as a plain View, so bind
     * accepts any view class under that id.
     */
    @NonNull
    public final View dividerView;
    /**
     * Thirty-second lookup, id 2131298794, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout bodyColumn;
    /**
     * Thirty-third lookup, id 2131298795, cast to TextView.
     */
    @NonNull
    public final TextView listLabel;
    /**
     * Thirty-fourth lookup, id 2131298797, cast to TextView.
     */
    @NonNull
    public final TextView listValue;
    /**
     * Thirty-fifth lookup, id 2131298798, cast to TextView.
     */
    @NonNull
    public final TextView listCaption;
    /**
     * Thirty-sixth lookup, id 2131298804, cast to ImageView.
     */
    @NonNull
    public final ImageView leftIcon;
    /**
     * Thirty-seventh lookup, id 2131298805, cast to ImageView.
     */
    @NonNull
    public final ImageView rightIcon;
    /**
     * Thirty-eighth lookup. The four badge fields use ids 2131298827 to 2131298830 in field order,
     * each cast to TextView.
     */
    @NonNull
    public final TextView badgeOne;
    /**
     * Thirty-ninth lookup, id 2131298828.
     */
    @NonNull
    public final TextView badgeTwo;
    /**
     * Fortieth lookup, id 2131298829.
     */
    @NonNull
    public final TextView badgeThree;
    /**
     * Forty-first lookup, id 2131298830.
     */
    @NonNull
    public final TextView badgeFour;
    /**
     * Forty-second lookup, id 2131298863, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout pagerPanel;
    /**
     * Forty-third lookup, id 2131299072. The binding only stores the ViewPager, so attaching an
     * adapter is left to the caller.
     */
    @NonNull
    public final ViewPager pager;
    /**
     * Forty-fourth and last lookup, id 2131299195. Finding it is the only path to the constructor.
     */
    @NonNull
    public final TextView pagerLabel;
    /**
     * Top of the inflated tree, returned by getRoot. It is the same object as contentPanel.
     */
    private final RelativeLayout rootLayout;

    /**
     * Private, so bind is the only way to create an instance. It stores the references without
     * checking them and relies on bind having rejected every null.
     */
    private PagedScreenBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView topIcon,
            @NonNull LinearLayout topContainer,
            @NonNull RelativeLayout firstPanel,
            @NonNull RelativeLayout secondPanel,
            @NonNull TextView firstTitle,
            @NonNull LinearLayout firstRow,
            @NonNull ImageView firstArrow,
            @NonNull RelativeLayout thirdPanel,
            @NonNull LinearLayout sectionOne,
            @NonNull LinearLayout sectionTwo,
            @NonNull TextView sectionTwoTitle,
            @NonNull RelativeLayout panelFour,
            @NonNull RelativeLayout panelFive,
            @NonNull TextView summaryLabel,
            @NonNull ImageView summaryIcon,
            @NonNull TextView summaryValue,
            @NonNull TextView footerLabel,
            @NonNull TextView footerValue,
            @NonNull LinearLayout footerRow,
            @NonNull RelativeLayout bottomPanelA,
            @NonNull RelativeLayout bottomPanelB,
            @NonNull RelativeLayout bottomPanelC,
            @NonNull TextView caption,
            @NonNull TextView subtitle,
            @NonNull RelativeLayout headerPanel,
            @NonNull RecyclerView recyclerList,
            @NonNull TextView titleText,
            @NonNull TextView detailText,
            @NonNull RelativeLayout contentPanel,
            @NonNull NestedScrollView scrollContainer,
            @NonNull LinearLayout bodyRow,
            @NonNull View dividerView,
            @NonNull LinearLayout bodyColumn,
            @NonNull TextView listLabel,
            @NonNull TextView listValue,
            @NonNull TextView listCaption,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull TextView badgeOne,
            @NonNull TextView badgeTwo,
            @NonNull TextView badgeThree,
            @NonNull TextView badgeFour,
            @NonNull RelativeLayout pagerPanel,
            @NonNull ViewPager pager,
            @NonNull TextView pagerLabel) {
        // rootLayout comes from the first parameter, and the same object arrives again as the
        // contentPanel parameter.
        this.rootLayout = root;
        this.topIcon = topIcon;
        this.topContainer = topContainer;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.firstTitle = firstTitle;
        this.firstRow = firstRow;
        this.firstArrow = firstArrow;
        this.thirdPanel = thirdPanel;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionTwoTitle = sectionTwoTitle;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.summaryLabel = summaryLabel;
        this.summaryIcon = summaryIcon;
        this.summaryValue = summaryValue;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.footerRow = footerRow;
        this.bottomPanelA = bottomPanelA;
        this.bottomPanelB = bottomPanelB;
        this.bottomPanelC = bottomPanelC;
        this.caption = caption;
        this.subtitle = subtitle;
        this.headerPanel = headerPanel;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
        this.detailText = detailText;
        this.contentPanel = contentPanel;
        this.scrollContainer = scrollContainer;
        this.bodyRow = bodyRow;
        this.dividerView = dividerView;
        this.bodyColumn = bodyColumn;
        this.listLabel = listLabel;
        this.listValue = listValue;
        this.listCaption = listCaption;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.badgeOne = badgeOne;
        this.badgeTwo = badgeTwo;
        this.badgeThree = badgeThree;
        this.badgeFour = badgeFour;
        this.pagerPanel = pagerPanel;
        this.pager = pager;
        this.pagerLabel = pagerLabel;
    }

    /**
     * Returns the RelativeLayout that bind cast from its rootView, which is the top of the
     * inflated tree and not one of its children.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static PagedScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent-generated layout params and is not attached
        // anywhere.
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static PagedScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With a non-null parent the inflater still uses that
        // parent to create the root's layout params, and the attach is done by hand below. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(2131492958, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws after the root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * rootView must be the root of this screen's layout, because every child is searched under it
     * and the root is cast to RelativeLayout. The lookups are nested so that each runs only once
     * the previous one returned non-null. On the first null, control falls out of every block to
     * the throw, with id still holding the id of that lookup.
     */
    @NonNull
    public static PagedScreenBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the first missing child can be reported.
        int id = 2131296563;

        // If topIcon is absent, id keeps its initial value 2131296563 and no further lookups run.
        ImageView topIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131296563);
        if (topIcon != null) {
            // id is advanced before each lookup, never after, so at the throw it names the view
            // whose lookup failed rather than the last one found.
            id = 2131296639;

            LinearLayout topContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296639);
            if (topContainer != null) {
                id = 2131296647;

                RelativeLayout firstPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131296647);
                if (firstPanel != null) {
                    id = 2131296676;

                    RelativeLayout secondPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131296676);
                    if (secondPanel != null) {
                        id = 2131296677;

                        TextView firstTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131296677);
                        if (firstTitle != null) {
                            id = 2131296681;

                            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296681);
                            if (firstRow != null) {
                                id = 2131296695;

                                ImageView firstArrow = (ImageView) ViewBindings.findChildViewById(rootView, 2131296695);
                                if (firstArrow != null) {
                                    id = R.id.iv_return_support;

                                    // This lookup uses the R.id constant instead of a literal, but
                                    // id is set to that same constant just above, so the error
                                    // bookkeeping works the same way.
                                    RelativeLayout thirdPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.iv_return_support);
                                    if (thirdPanel != null) {
                                        id = 2131296705;

                                        LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296705);
                                        if (sectionOne != null) {
                                            id = 2131296709;

                                            LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296709);
                                            if (sectionTwo != null) {
                                                id = 2131296724;

                                                TextView sectionTwoTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131296724);
                                                if (sectionTwoTitle != null) {
                                                    id = 2131296930;

                                                    RelativeLayout panelFour = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131296930);
                                                    if (panelFour != null) {
                                                        id = 2131297158;

                                                        RelativeLayout panelFive = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131297158);
                                                        if (panelFive != null) {
                                                            id = 2131297250;

                                                            TextView summaryLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131297250);
                                                            if (summaryLabel != null) {
                                                                id = 2131297408;

                                                                ImageView summaryIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131297408);
                                                                if (summaryIcon != null) {
                                                                    id = 2131297685;

                                                                    TextView summaryValue = (TextView) ViewBindings.findChildViewById(rootView, 2131297685);
                                                                    if (summaryValue != null) {
                                                                        id = 2131297686;

                                                                        TextView footerLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131297686);
                                                                        if (footerLabel != null) {
                                                                            id = 2131297687;

                                                                            TextView footerValue = (TextView) ViewBindings.findChildViewById(rootView, 2131297687);
                                                                            if (footerValue != null) {
                                                                                id = 2131297909;

                                                                                LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131297909);
                                                                                if (footerRow != null) {
                                                                                    id = 2131297917;

                                                                                    RelativeLayout bottomPanelA = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131297917);
                                                                                    if (bottomPanelA != null) {
                                                                                        id = 2131297920;

                                                                                        RelativeLayout bottomPanelB = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131297920);
                                                                                        if (bottomPanelB != null) {
                                                                                            id = 2131298064;

                                                                                            RelativeLayout bottomPanelC = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298064);
                                                                                            if (bottomPanelC != null) {
                                                                                                id = 2131298088;

                                                                                                TextView caption = (TextView) ViewBindings.findChildViewById(rootView, 2131298088);
                                                                                                if (caption != null) {
                                                                                                    id = 2131298091;

                                                                                                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131298091);
                                                                                                    if (subtitle != null) {
                                                                                                        id = 2131298168;

                                                                                                        RelativeLayout headerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298168);
                                                                                                        if (headerPanel != null) {
                                                                                                            id = 2131298170;

                                                                                                            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131298170);
                                                                                                            if (recyclerList != null) {
                                                                                                                id = 2131298206;

                                                                                                                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131298206);
                                                                                                                if (titleText != null) {
                                                                                                                    id = 2131298225;

                                                                                                                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, 2131298225);
                                                                                                                    if (detailText != null) {
                                                                                                                        // The root is cast only here, after 28 lookups
                                                                                                                        // succeeded. A root that is not a RelativeLayout
                                                                                                                        // therefore throws ClassCastException only when all
                                                                                                                        // those children exist, and a child missing among
                                                                                                                        // them is reported first.
                                                                                                                        RelativeLayout root = (RelativeLayout) rootView;
                                                                                                                        id = 2131298338;

                                                                                                                        NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, 2131298338);
                                                                                                                        if (scrollContainer != null) {
                                                                                                                            id = 2131298612;

                                                                                                                            LinearLayout bodyRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298612);
                                                                                                                            if (bodyRow != null) {
                                                                                                                                id = 2131298630;

                                                                                                                                // No cast here, so a view of any class under this id
                                                                                                                                // is accepted.
                                                                                                                                View dividerView = ViewBindings.findChildViewById(rootView, 2131298630);
                                                                                                                                if (dividerView != null) {
                                                                                                                                    id = 2131298794;

                                                                                                                                    LinearLayout bodyColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298794);
                                                                                                                                    if (bodyColumn != null) {
                                                                                                                                        id = 2131298795;

                                                                                                                                        TextView listLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131298795);
                                                                                                                                        if (listLabel != null) {
                                                                                                                                            id = 2131298797;

                                                                                                                                            TextView listValue = (TextView) ViewBindings.findChildViewById(rootView, 2131298797);
                                                                                                                                            if (listValue != null) {
                                                                                                                                                id = 2131298798;

                                                                                                                                                TextView listCaption = (TextView) ViewBindings.findChildViewById(rootView, 2131298798);
                                                                                                                                                if (listCaption != null) {
                                                                                                                                                    id = 2131298804;

                                                                                                                                                    ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131298804);
                                                                                                                                                    if (leftIcon != null) {
                                                                                                                                                        id = 2131298805;

                                                                                                                                                        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131298805);
                                                                                                                                                        if (rightIcon != null) {
                                                                                                                                                            id = 2131298827;

                                                                                                                                                            TextView badgeOne = (TextView) ViewBindings.findChildViewById(rootView, 2131298827);
                                                                                                                                                            if (badgeOne != null) {
                                                                                                                                                                id = 2131298828;

                                                                                                                                                                TextView badgeTwo = (TextView) ViewBindings.findChildViewById(rootView, 2131298828);
                                                                                                                                                                if (badgeTwo != null) {
                                                                                                                                                                    id = 2131298829;

                                                                                                                                                                    TextView badgeThree = (TextView) ViewBindings.findChildViewById(rootView, 2131298829);
                                                                                                                                                                    if (badgeThree != null) {
                                                                                                                                                                        id = 2131298830;

                                                                                                                                                                        TextView badgeFour = (TextView) ViewBindings.findChildViewById(rootView, 2131298830);
                                                                                                                                                                        if (badgeFour != null) {
                                                                                                                                                                            id = 2131298863;

                                                                                                                                                                            RelativeLayout pagerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131298863);
                                                                                                                                                                            if (pagerPanel != null) {
                                                                                                                                                                                id = 2131299072;

                                                                                                                                                                                ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, 2131299072);
                                                                                                                                                                                if (pager != null) {
                                                                                                                                                                                    id = 2131299195;

                                                                                                                                                                                    TextView pagerLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131299195);
                                                                                                                                                                                    if (pagerLabel != null) {
                                                                                                                                                                                        // root is passed twice, as the root and as
                                                                                                                                                                                        // contentPanel. The argument order must match the
                                                                                                                                                                                        // constructor's parameter order exactly, because
                                                                                                                                                                                        // many neighbouring parameters share a type and a
                                                                                                                                                                                        // swap would still compile.
                                                                                                                                                                                        return new PagedScreenBinding(root, topIcon, topContainer, firstPanel, secondPanel, firstTitle, firstRow, firstArrow, thirdPanel, sectionOne, sectionTwo, sectionTwoTitle, panelFour, panelFive, summaryLabel, summaryIcon, summaryValue, footerLabel, footerValue, footerRow, bottomPanelA, bottomPanelB, bottomPanelC, caption, subtitle, headerPanel, recyclerList, titleText, detailText, root, scrollContainer, bodyRow, dividerView, bodyColumn, listLabel, listValue, listCaption, leftIcon, rightIcon, badgeOne, badgeTwo, badgeThree, badgeFour, pagerPanel, pager, pagerLabel);
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if every view up to summaryIcon is found but summaryValue is missing, id is
        // 2131297685 here and the message names that resource. getResourceName throws
        // Resources.NotFoundException instead if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
