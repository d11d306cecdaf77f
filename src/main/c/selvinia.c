/*
 * Native part of MainActivity: turns the phone's orientation into air-mouse movement.
 * setAirCursorSpeed keeps the speed (0-100, 50 normal); calculateMouseMovement gets the rotation
 * as a quaternion (w, x, y, z) and returns the cursor movement (dx, dy) for the rotation since the
 * previous call, turning about the screen's normal moving the cursor sideways and tilting the top
 * moving it up and down.
 */
#include <jni.h>
#include <math.h>

/* Pixels per radian at the normal speed (50). */
#define PIXELS_PER_RADIAN 1000.0

static int speed = 50;
static int has_previous = 0;
static double previous[4];
static double remainder_x = 0.0;
static double remainder_y = 0.0;

JNIEXPORT void JNICALL
Java_com_ns_junyi_selvinia_MainActivity_setAirCursorSpeed(JNIEnv *env, jobject thiz, jint value) {
    speed = value < 0 ? 0 : (value > 100 ? 100 : value);
}

JNIEXPORT jintArray JNICALL
Java_com_ns_junyi_selvinia_MainActivity_calculateMouseMovement(JNIEnv *env, jobject thiz,
        jfloatArray rotation, jfloatArray gyro, jfloatArray magnetometer) {
    jint move[2] = {0, 0};
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result == NULL) {
        return NULL;
    }
    if (rotation == NULL || (*env)->GetArrayLength(env, rotation) < 4) {
        return result;
    }
    jfloat q[4];
    (*env)->GetFloatArrayRegion(env, rotation, 0, 4, q);
    double w = q[0], x = q[1], y = q[2], z = q[3];

    if (has_previous) {
        double pw = previous[0], px = -previous[1], py = -previous[2], pz = -previous[3];
        /* Relative rotation in the previous body frame: conj(previous) * current. */
        double rw = pw * w - px * x - py * y - pz * z;
        double rx = pw * x + px * w + py * z - pz * y;
        double rz = pw * z + px * y - py * x + pz * w;
        /* q and -q are the same rotation: take the short way. */
        if (rw < 0) {
            rw = -rw;
            rx = -rx;
            rz = -rz;
        }
        double half = acos(rw > 1.0 ? 1.0 : rw);
        double s = sin(half);
        double factor = s > 1e-9 ? 2.0 * half / s : 2.0;
        double scale = PIXELS_PER_RADIAN * speed / 50.0;
        double dx = -rz * factor * scale + remainder_x;
        double dy = -rx * factor * scale + remainder_y;
        move[0] = (jint) dx;
        move[1] = (jint) dy;
        remainder_x = dx - move[0];
        remainder_y = dy - move[1];
    }
    previous[0] = w;
    previous[1] = x;
    previous[2] = y;
    previous[3] = z;
    has_previous = 1;
    (*env)->SetIntArrayRegion(env, result, 0, 2, move);
    return result;
}
