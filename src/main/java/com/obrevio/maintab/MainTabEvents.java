package com.obrevio.maintab;

/**
 * The main tab's side of the listener registry: the lists report a changed selection through the
 * registry's share slot and the list's search through its page listeners.
 */
public class MainTabEvents {
    private static MainTabEvents instance;

    private TabSettingsListener tabSettingsListener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public interface TabSettingsListener {
        void onTabSettingsChanged();
    }

    public interface BottomBarListener {
        void onShow();

        void onHide();
    }

    public static MainTabEvents getInstance() {
        if (instance == null) {
            instance = new MainTabEvents();
        }
        return instance;
    }

    public void setSelectionListener(SelectionListener listener) {
        ListenerRegistry.getInstance().setShareListener(listener::onSelectionChanged);
    }

    public void setTabSettingsListener(TabSettingsListener listener) {
        this.tabSettingsListener = listener;
    }

    public void setBottomBarListener(BottomBarListener listener) {
        ListenerRegistry.getInstance().addPageListener(new ListenerRegistry.PageListener() {
            @Override
            public void onPrimary() {
                listener.onShow();
            }

            @Override
            public void onSecondary() {
                listener.onHide();
            }
        });
    }
}
