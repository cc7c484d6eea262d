// Stand-in for the Tencent MTA SDK's send strategy settings (not served by any registry); only its type is used.
package config;

public class StrategyConfig {
}
