package app.style.feed;

import app.permission3.ErrorLogger;

import x.c0;

public final class VoidResponseCallback implements x.f_2<Void> {

  @Override
  public void a(x.d<Void> call, Throwable t) {
    ErrorLogger.logThrowable(t);
  }

  @Override
  public void a(x.d<Void> call, c0<Void> response) {
    response.a();
  }
}
