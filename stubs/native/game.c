/*
 * Stand-in for the game's native library (the C++ game is not rebuilt here). It holds the two
 * native methods that the Java side declares; each writes a line on standard error with what it
 * received, so that a run shows the call arrived.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_nordanix_smallstreet_OpenFeintWrapper_UpdateAchievementBoard(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "native: UpdateAchievementBoard()\n");
	fflush(stderr);
}

JNIEXPORT void JNICALL
Java_com_tapjoy_TapjoyWrapper_nativeGetUpdatePoints(JNIEnv *env, jclass cls, jstring currencyName, jint points)
{
	const char *name = (*env)->GetStringUTFChars(env, currencyName, NULL);
	fprintf(stderr, "native: nativeGetUpdatePoints(%s, %d)\n", name, (int) points);
	fflush(stderr);
	(*env)->ReleaseStringUTFChars(env, currencyName, name);
}
