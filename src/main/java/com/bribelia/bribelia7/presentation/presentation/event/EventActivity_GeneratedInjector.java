package com.bribelia.bribelia7.presentation.presentation.event;

public interface EventActivity_GeneratedInjector {
  void injectEventActivity(EventActivity eventActivity);
}
