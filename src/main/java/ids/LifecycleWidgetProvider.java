/*
 * Interface extending o_2 that adds a getter returning a LifecycleContainer.
 */
package ids;

import androidx.lifecycle.o_2;

public interface LifecycleWidgetProvider extends o_2 {


    /**
     * 获取容器
     */
    LifecycleContainer getContainer4Lifecycle();
}
