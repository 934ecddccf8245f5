/*
 * Registers nothing: registerHandler drops the handler and only writes a debug log line.
 */
package breadcrumb;

import androidx.annotation.Nullable;

import util.DebugLog;

public class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {

  @Override
  public void registerHandler(@Nullable BreadcrumbHandler handler) {
    DebugLog.log("Could not register handler for breadcrumbs events.");
  }
}
