// Stand-in for PickiT's PickiTCallbacks (com.hbisoft.pickit), written for this project from its
// callers: what PickiT reports, always on the main thread.
package com.hbisoft.pickit;

public interface PickiTCallbacks {

    /** getPath has taken the Uri and will copy it. */
    void PickiTonUriReturned();

    /** The copy has started. */
    void PickiTonStartListener();

    /** Percent copied, when the size is known. */
    void PickiTonProgressUpdate(int progress);

    /**
     * The result: the path of the file (null on failure), whether it came from a drive (never
     * here) or from a provider copied as unknown (every content Uri here), whether it worked, and
     * why not.
     */
    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider,
                                  boolean wasSuccessful, String Reason);
}
