/*
 * Holds Bluetooth service UUIDs as ParcelUuid constants and offers static membership checks over
 * ParcelUuid arrays. The instance getters for HFP, HFP AG and hearing aid read the platform's
 * BluetoothUuid field on their first call. When the running platform lacks that field, they use a
 * local constant instead. Each getter caches its result in an instance field, so later calls skip
 * the lookup. The static checks use no instance state and can be called on their own.
 */
package app.bluetooth.uuid;

import android.bluetooth.BluetoothUuid;
import android.os.ParcelUuid;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothUuids {
    public static final BluetoothUuids NONE = null;
    public static final ParcelUuid HEADSET = ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid AUDIO_SOURCE = ParcelUuid.fromString("0000110A-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid AUDIO_SINK = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HFP_AG = ParcelUuid.fromString("0000111F-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HEADSET_AG = ParcelUuid.fromString("00001112-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HFP = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid MAP_NOTIFICATION = ParcelUuid.fromString("00001133-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid MAP_CLIENT = ParcelUuid.fromString("00001134-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid MAP_SERVER = ParcelUuid.fromString("00001132-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid OBEX_OBJECT_PUSH = ParcelUuid.fromString("00001105-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid FAST_PAIR_SERVICE = ParcelUuid.fromString("0000FDF0-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid SIM_ACCESS = ParcelUuid.fromString("0000112D-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HID = ParcelUuid.fromString("00001124-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid HID_LE = ParcelUuid.fromString("00001812-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid PAN_NAP = ParcelUuid.fromString("00001116-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid PBAP_CLIENT = ParcelUuid.fromString("0000112e-0000-1000-8000-00805F9B34FB");
    /**
     * Declared final without an initializer, so the static block at the end assigns it exactly
     * once during class initialization.
     */
    public static final ParcelUuid A2DP;

    // Lazily resolved platform UUIDs, one per constant above
    public ParcelUuid headset;
    public ParcelUuid audioSource;
    public ParcelUuid audioSink;
    public ParcelUuid hfpAg;
    public ParcelUuid headsetAg;
    public ParcelUuid hfp;
    public ParcelUuid mapNotification;
    public ParcelUuid mapClient;
    public ParcelUuid mapServer;
    public ParcelUuid obexObjectPush;
    public ParcelUuid hearingAid;
    public ParcelUuid simAccess;
    public ParcelUuid hid;
    public ParcelUuid hidLe;
    public ParcelUuid panNap;
    public ParcelUuid pbapClient;
    public ParcelUuid a2dp;

    /**
     * Returns true in two cases: an absent or empty array with a null target, or an element equal
     * to the target. Intrinsics.areEqual is null-safe, so a null element matches a null target.
     * For example, (null, null) and ([], null) give true, while (null, x) gives false.
     */
    public static final boolean containsUuid(ParcelUuid[] other, ParcelUuid otherUuid) {
        if ((other == null || other.length == 0) && otherUuid == null) {
            return true;
        }
        if (other == null) {
            return false;
        }
        ParcelUuid[] it = other;
        for (ParcelUuid uuid : it) {
            if (Intrinsics.areEqual(uuid, otherUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null array only counts as empty when checked against null or an empty array: (null, null)
     * and (null, []) give true, but (null, [x]) gives false. When both arrays are non-null, it
     * returns true at the first element of uuids2 that is also in uuids1.
     */
    public static final boolean containsAnyUuid(ParcelUuid[] uuids1, ParcelUuid[] uuids2) {
        if (uuids1 == null && uuids2 == null) {
            return true;
        }
        if (uuids1 == null) {
            return uuids2.length == 0;
        }
        if (uuids2 == null) {
            return uuids1.length == 0;
        }
        // Copies uuids1 into a hash set so each element of uuids2 takes one expected constant-time
        // lookup instead of a nested scan.
        Set set = new HashSet(CollectionsKt.listOf((ParcelUuid[]) Arrays.copyOf(uuids1, uuids1.length)));
        ParcelUuid[] it = uuids2;
        for (ParcelUuid parcelUuid : it) {
            if (set.contains(parcelUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves once per instance: a null field triggers the lookup, and the stored result is
     * returned directly on later calls.
     */
    public final ParcelUuid getHfp() {
        ParcelUuid hfp2 = this.hfp;
        if (hfp2 == null) {
            // Falls back to the local constant where the platform field is missing
            try {
                hfp2 = BluetoothUuid.HFP;
            } catch (NoSuchFieldError e) {
                hfp2 = HFP;
            }
            this.hfp = hfp2;
        }
        return hfp2;
    }

    /**
     * Follows the same caching as getHfp; the field stays null until this first call, and the
     * error path stores HFP_AG.
     */
    public final ParcelUuid getHfpAg() {
        ParcelUuid hfpAgAlt = this.hfpAg;
        if (hfpAgAlt == null) {
            try {
                hfpAgAlt = BluetoothUuid.HFP_AG;
            } catch (NoSuchFieldError e) {
                hfpAgAlt = HFP_AG;
            }
            this.hfpAg = hfpAgAlt;
        }
        return hfpAgAlt;
    }

    /**
     * Follows the same lazy pattern as getHfp, but when the platform field is missing the fallback
     * is FAST_PAIR_SERVICE.
     */
    public final ParcelUuid getHearingAid() {
        ParcelUuid hearingAid2 = this.hearingAid;
        if (hearingAid2 == null) {
            try {
                hearingAid2 = BluetoothUuid.HEARING_AID;
            } catch (NoSuchFieldError e) {
                hearingAid2 = FAST_PAIR_SERVICE;
            }
            this.hearingAid = hearingAid2;
        }
        return hearingAid2;
    }

    static {
        // Result is not kept
        ParcelUuid.fromString("0000112f-0000-1000-8000-00805F9B34FB");
        A2DP = ParcelUuid.fromString("0000110D-0000-1000-8000-00805F9B34FB");
    }
}
