/*
 * Dagger factory that builds a FirebaseRepository through its no-argument constructor; create()
 * hands out one shared factory, while get() and newInstance() return a new repository on each
 * call.
 */
package com.welsarex.tv.data.repository;

import dagger.internal.Factory;

public final class FirebaseRepository_Factory implements Factory<FirebaseRepository> {
  @Override
  public FirebaseRepository get() {
    return newInstance();
  }

  public static FirebaseRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseRepository newInstance() {
    return new FirebaseRepository();
  }

  /**
   * The holder class creates the shared factory only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final FirebaseRepository_Factory INSTANCE = new FirebaseRepository_Factory();
  }
}
