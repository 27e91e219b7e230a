/*
 * Declares the pack-manager operations. TaskRunner calls clear and removePack, while the state
 * queries, the failure notice and the transfer start each return a PendingResult for the caller to
 * follow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface PackManagerBridge {
    void clear();

    PendingResult collectStates(HashMap ds);

    void notifyPackProgress(int i, int i2, String str, String str2);

    PendingResult notifyPackFailed(int i, int i2, String str, String str2);

    void onPackReady(int i, String str);

    void setStatus(int i);

    void queueDownloads(List list);

    void removePack(String str);

    PendingResult requestPackStates(ArrayList arrayList, HashMap ds);

    PendingResult startTransfer(List list, TransferOptions options, HashMap ds);
}
