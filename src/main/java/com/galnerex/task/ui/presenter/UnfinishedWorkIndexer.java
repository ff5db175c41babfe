/*
 * RxJava side-effect stage, run by doOnNext in the unfinished-work chain. It stamps each started
 * item with the list size and its own zero-based position, so an item knows where it sits without
 * needing the whole list.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Consumer;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

final class UnfinishedWorkIndexer  implements Consumer{
    private static final UnfinishedWorkIndexer INSTANCE = new UnfinishedWorkIndexer();

    private UnfinishedWorkIndexer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) throws Exception {
        XSUnFinishAppWorkListEntity entity = (XSUnFinishAppWorkListEntity) o;
        if (entity != null) {
            List<XSUnFinishAppWorkListEntity.StartedBean> started = entity.getStarted();
            if (started != null) {
                // Example: three started items get total 3 and curr 0, 1 and 2. A null entity or a
                // null started list leaves everything unchanged.
                int total = started.size();
                for (int index = 0; index < total; index++) {
                    XSUnFinishAppWorkListEntity.StartedBean startedBean = started.get(index);
                    startedBean.total = total;
                    startedBean.curr = index;
                }
            }
        }
    }
}
