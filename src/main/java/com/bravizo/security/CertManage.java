/*
 * Declares the operations a certificate and key security component offers: PIN-protected container
 * login, setup and unlock, data signing and signature checks, certificate handling, random values,
 * hashing, symmetric and public-key encryption, hex conversion, file storage and building a
 * certificate request. Only the signatures are fixed here, so each implementation decides its own
 * behaviour.
 */
package com.bravizo.security;

import android.app.Activity;

public interface CertManage {
    //容器
    boolean LoginContainer(String name, String pin);
    boolean InitContainer(String name, String pin);
    boolean ClearContainer(String pin);
    boolean ChangePin(String pinSource, String pinTarget);
    boolean UnlockPin(String name, String puk);

    //签名、验签
    String Data_Sign(String data);
    byte[] Data_Sign(byte[] data);
    boolean SignedData_Verify(String source_data, String signature, String publickey);
    /**
     * Same check as the overload above, but the verifying key comes from certificate bytes instead
     * of a public key string.
     */
    boolean SignedData_Verify(String source_data, String signature, byte[] cert);

    //证书
    int Certificate_CheckValidaty(String org, String ocsp);
    boolean Certificate_IsValid(String cert);
    //生成随机数

    String GetRandom();
    String GetRandom(int randLen);
    //公钥获取
    String GetPublicKey();

    String GetCertificate();
    boolean ImportCertificate(String cert);
    boolean DeleteCertificate();
    //获取证书信息
    String Certificate_GetInfo(String cert, long mark);
    /**文件操作接口*/
    byte[] readFile(String file);
    /**
     * With a void return and no throws clause, a failed write can only show up as an unchecked
     * exception.
     */
    void writeFile(byte[] data, String file);

    /**对称加密 */
    String SymmEncrypt_Encrypt(String symmKey, String initVecter, String data);
    String SymmEncrypt_Decrypt(String symmKey, String initVecter, String data);

    /**公钥加密
     * 公钥加密接口
     * 公钥解密接口
     * 私钥解密接口
     * 私钥加密接口
     */
    String encryptByCert(String CertID, String data);
    /**
     * These four methods declare throws Exception, so callers must catch or rethrow it.
     */
    String encryptByPublicKey(byte[] data, String key) throws Exception;
    String encryptByPrivateKey(byte[] data, String key) throws Exception;
    String decryptByPrivateKey(String data, String key) throws Exception;
    String decryptByPublicKey(String data, String key) throws Exception;
    /**
     * Differs from the earlier encryptByCert by argument types: the data comes first and the key
     * is passed as bytes.
     */
    String encryptByCert(String data, byte[] keyBlob);

    String RSA_Decrypt(String algor);

    /**Hash*/
    String HashData(String alg, String data);
    byte[] HashData(String alg, byte[] data);
    String ShowVersion();
    String ShowOSInfo();

    /**转换方法*/
    String bytesToHexString(byte[] b);
    String bytesToHexString(byte[] bytes, int len);
    byte[] hexStringToBytes(String s);
    // 文件系统相关
    /* 检查文件是否存在 */
    boolean exist(String name);

    /* 将字符串写入到文件 */
    int writeString(String name, String data, int len);

    /* 从指定文件读出字符串 */
    String readString(String name);

    /* 将字节数组写入到指定文件中 */
    int writeBytes(String name, byte[] data);

    /* 从指定文件中读出字节数组 */
    byte[] readBytes(String name);

    /** 生成CSR  */
    String getP10CertRequest(String cn, String country, byte[] signCert) throws Exception;
    /** 清除简易安全组件配置 */
    void SimDelete(Activity act);

}
