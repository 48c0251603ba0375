package com.bribelia.bribelia7.presentation.presentation.event;

public interface EventFragment_GeneratedInjector {
  void injectEventFragment(EventFragment eventFragment);
}
