// Stand-in for Crashlytics' Answers kit (com.crashlytics.android.answers.Answers): the kit handed to
// Fabric.with, which logs its start to the device log.
package com.crashlytics.android.answers;

public class Answers {
}
