package breadcrumb;

import androidx.annotation.Nullable;

import v4.Logger;

public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {

  @Override
  public void registerHandler(@Nullable BreadcrumbHandler handler) {
    // Only logs. The handler is never stored or called.
    Logger.getInstance().log("Could not register handler for breadcrumbs events.");
  }
}
