package com.fenreren.cloud.app.login;

public interface LoginNavigationCallback {
    void switchToForgotPassword();
    void switchToCreateAccount();
    void onLoginSuccess();
    void onBackToLogin();
    void onResetPasswordSuccess();
    void onCreateAccountSuccess();
    void onLoginFailed(String errorMessage);
}
